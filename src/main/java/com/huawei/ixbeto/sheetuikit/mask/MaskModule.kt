/*
 * Koin module for the mask UI: factories build a new object on each request, while the
 * "SheetResultActivity" scope keeps one ResultAnimator per scope instance.
 */
package com.huawei.ixbeto.sheetuikit.mask

import android.app.Activity
import android.content.Context
import app.search.animation.ResultAnimator
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl
import com.huawei.ixbeto.sheetuikit.mask.text.TextDetectMaskPresenter
import com.huawei.ixbeto.sheetuikit.reporter.TextDetectBackGroundViewReporter
import com.huawei.scanner.basicmodule.widget.LabelTipShowNumPreference
import ocr.result.ImageItem
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val maskCommonModule = module {
    factory { MaskStatusConverterImpl() }

    factory { LabelTipShowNumPreference() }
    // Each request gets a new empty map, so holders share no entries through it.
    factory { HashMap<ImageItem, LabelView>() }
    // Callers must pass the Context as a parameter.
    factory { (context: Context) -> LabelView(context) }
    factory { TextDetectBackGroundViewReporter() }

    scope(named("SheetResultActivity")) {
        // Built once per scope; the Activity and Scope parameters must come in this order.
        scoped<ResultAnimator> { (activity: Activity, scope: Scope) -> TextDetectMaskPresenter(activity, scope) }
    }
}
