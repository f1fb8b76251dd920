/*
 * Resolves a TranslateView from Koin with the given root layout as its parameter; @JvmStatic lets
 * Java callers reach it without INSTANCE.
 */
package com.huawei.ixbeto.translatemodule.view

import android.widget.FrameLayout
import com.huawei.scanner.translateview.view.TranslateView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

object FullTranslateViewImplFetcher : KoinComponent {
    @JvmStatic
    fun getTranslateView(rootLayout: FrameLayout): TranslateView {
        return get {
            parametersOf(rootLayout)
        }
    }
}
