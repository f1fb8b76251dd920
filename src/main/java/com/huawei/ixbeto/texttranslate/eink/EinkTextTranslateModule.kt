/*
 * Registers the Koin bindings for the e-ink text translation screens: fragments are built anew on
 * each request, presenters, the language view and scope helpers are shared inside one named
 * fragment scope, and the reporter is one instance for the whole container.
 */
package com.huawei.ixbeto.texttranslate.eink

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.TextTranslateBigDataReporter
import com.huawei.hag.abilitykit.proguard.TextTranslateScopeHelper
import com.huawei.hag.abilitykit.proguard.TextTranslateScopeService
import com.huawei.hag.abilitykit.proguard.TextTranslateScopeServiceImpl
import com.huawei.hag.abilitykit.proguard.TextTranslateScopeUtil
import com.huawei.hag.abilitykit.proguard.TextTranslateView
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.ixbeto.texttranslate.helper.TextTranslateBigDataReporterImpl
import com.huawei.ixbeto.texttranslate.sheetuikit.TextTranslatePresenter
import com.huawei.translate.language.TextTranslateLanguagePresenter
import com.huawei.translate.language.TranslateLanguageView
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val einkTextTranslateModule = module {
    // Factory bindings return a new fragment on every lookup, so no fragment instance is reused.
    factory { SearchTextTranslateFragment() }
    factory { GlobalTextTranslateFragment() }
    // Dependencies that live as long as a text translate fragment scope
    scope(named("BaseTextTranslateFragment")) {
        // Parameters are read by position when the presenter is first made in a scope; later
        // lookups in that scope return the cached instance and ignore new parameters.
        scoped { (view: TextTranslateView, scope: Scope) ->
            TextTranslatePresenter(view, scope)
        }
        scoped<LanguagePresenter> { (languageView: TranslateLanguageViewContract, callback: TranslateLanguageCallback) ->
            TextTranslateLanguagePresenter(languageView, callback)
        }
        // Bound to the contract type, so lookups must request TranslateLanguageViewContract.
        scoped<TranslateLanguageViewContract> { (view: View, activity: FragmentActivity) ->
            TranslateLanguageView(view, activity)
        }
        scoped<TextTranslateScopeService> { TextTranslateScopeServiceImpl() }
        scoped<TextTranslateScopeHelper> { TextTranslateScopeHelper() }
        scoped<TextTranslateScopeUtil> { TextTranslateScopeUtil() }
        scoped<TextTranslateBigDataReporter> { TextTranslateBigDataReporterImpl() }
    }
    single { EinkTranslateReporter() }
}
