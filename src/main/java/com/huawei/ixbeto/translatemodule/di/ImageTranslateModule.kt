/*
 * Registers the objects that the image translation feature resolves through Koin: presenters,
 * views, data sources, services and session helpers. Every definition outside the scope block is a
 * factory, so each get builds a new instance and callers share nothing. Definitions that
 * destructure parameters need matching values passed through parametersOf, in the listed order.
 * The two scoped definitions live only as long as a scope created under the SheetResultActivity
 * qualifier.
 */
package com.huawei.ixbeto.translatemodule.di

import android.view.View
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.TranslateDataSource
import com.huawei.hag.abilitykit.proguard.DefaultTranslateDataSource as TranslateDataSourceImpl
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.hag.abilitykit.proguard.TranslateManager
import com.huawei.hag.abilitykit.proguard.TranslateManagerImpl
import com.huawei.hag.abilitykit.proguard.LoadingView as TranslateMaskView
import com.huawei.scanner.translatepicmodule.request.PictureTranslateRequestHandler as TranslateRequestHandler
import com.huawei.hag.abilitykit.proguard.TranslateResultCapture
import com.huawei.hag.abilitykit.proguard.TranslateResultView
import com.huawei.hag.abilitykit.proguard.ImageTranslateSession
import com.huawei.hag.abilitykit.proguard.ResultReporter
import com.huawei.hag.abilitykit.proguard.TranslateService
import com.huawei.ixbeto.translatemodule.fragment.result.TranslateResultFragment
import com.huawei.ixbeto.translatemodule.fullscreentranslate.FullScreenTranslateMaskBehavior
import com.huawei.ixbeto.translatemodule.fullscreentranslate.FullScreenTranslateMaskFragment
import com.huawei.ixbeto.translatemodule.fullscreentranslate.FullScreenTranslateMaskView
import com.huawei.ixbeto.translatemodule.model.imagetranslate.FullScreenTranslateResultCapture
import com.huawei.ixbeto.translatemodule.model.language.ImageTranslateLanguagePresenter
import com.huawei.scanner.basicmodule.util.language.LanguageManager
import com.huawei.translate.language.TranslateLanguageView
import androidx.fragment.app.FragmentActivity
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

@Suppress("RemoveExplicitTypeArguments", "LongMethod")
val imageTranslateModule = module {
    // Parameters are read by position, so the view contract must come first and the callback
    // second; a different order fails the destructuring cast when the object is resolved.
    factory<LanguagePresenter> { (translateLanguageView: TranslateLanguageViewContract, translateLanguageCallback: TranslateLanguageCallback) ->
        ImageTranslateLanguagePresenter(translateLanguageView, translateLanguageCallback)
    }

    factory<TranslateManager> {
        TranslateManagerImpl()
    }

    // Resolving TranslateMaskView needs one View in parametersOf, and a get without it fails.
    factory<TranslateMaskView> { (view: View) ->
        FullScreenTranslateMaskView(view)
    }

    // This definition resolves only with the same named qualifier, so an unqualified get for
    // TranslateLanguageViewContract does not find it. A null activity is passed through as is.
    factory<TranslateLanguageViewContract>(named("FullScreenTranslateLanguageView")) { (view: View, activity: FragmentActivity?) ->
        TranslateLanguageView(view, activity)
    }

    // bind lets this one factory serve requests for both ResultReporter and TranslateService, and
    // each request gets a new object.
    factory { ResultReporter() } bind TranslateService::class

    factory<TranslateResultView> { TranslateResultFragment() }

    factory<TranslateDataSource> {
        TranslateDataSourceImpl()
    }

    factory<TranslateResultCapture> {
        FullScreenTranslateResultCapture()
    }

    factory {
        LanguageManager()
    }

    factory {
        TranslateRequestHandler()
    }

    factory {
        ImageTranslateSession()
    }

    // The two types below can be resolved only from a scope opened with this qualifier.
    scope(named("SheetResultActivity")) {
        // One fragment per SheetResultActivity scope instance: the first get must pass the module
        // Scope via parametersOf, and later gets reuse that fragment without reading new
        // parameters. The select data is always null here.
        scoped<FullScreenTranslateMaskFragment> { (moduleScope: Scope) ->
            FullScreenTranslateMaskFragment(
                selectData = null,
                scope = moduleScope
            )
        }

        // Like the fragment, there is one behavior per scope instance, and it needs no parameters.
        scoped<FullScreenTranslateMaskBehavior> {
            FullScreenTranslateMaskBehavior()
        }
    }
}
