/*
 * A Koin module that builds a new converter, preference, image-to-label map or LabelView on each
 * request.
 */
package com.huawei.ixbeto.ui.mask

import android.content.Context
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl
import com.huawei.scanner.basicmodule.widget.LabelTipShowNumPreference
import ocr.result.ImageItem
import org.koin.dsl.module

val maskCommonModule = module {
    factory { MaskStatusConverterImpl() }
    factory { LabelTipShowNumPreference() }
    factory { HashMap<ImageItem, LabelView>() }
    // Callers must pass a Context, e.g. get { parametersOf(context) }.
    factory { (context: Context) -> LabelView(context) }
}
