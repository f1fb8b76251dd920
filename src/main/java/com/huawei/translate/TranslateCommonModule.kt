/*
 * Registers translation classes with Koin: factories build a new instance on every lookup, while
 * the global manager stays one shared instance.
 */
package com.huawei.translate

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.TranslateBottomPresenter
import com.huawei.hag.abilitykit.proguard.TranslateBottomRepository
import com.huawei.hag.abilitykit.proguard.TranslateCommonProvider
import com.huawei.hag.abilitykit.proguard.TranslateController
import com.huawei.hag.abilitykit.proguard.TranslateGlobalManager
import com.huawei.hag.abilitykit.proguard.TranslateHelper
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.hag.abilitykit.proguard.TranslateManager
import com.huawei.hag.abilitykit.proguard.TranslationAdapter
import com.huawei.translate.language.FullScreenTranslateLanguageView
import com.huawei.translate.language.TranslateLanguageView
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Translate common module
 */
val translateCommonModule = module {
    factory { TranslateCommonProvider() }
}

/**
 * Translate module
 */
val translateModule = module {
    // Callers must pass the repository and the adapter through parametersOf in this order, because
    // Koin destructures parameters by position.
    factory{ (translateBottomRepository: TranslateBottomRepository, translationAdapter: TranslationAdapter) ->
        TranslateBottomPresenter(translateBottomRepository, translationAdapter)}

    // This interface has two bindings. A plain lookup returns this unqualified one, and the
    // full-screen view needs the named qualifier below.
    factory<TranslateLanguageViewContract> { (view: View, activity: FragmentActivity)  -> TranslateLanguageView(view, activity) }

    factory<TranslateLanguageViewContract>(named("FullScreenTranslateLanguageView")) { (view: View, activity: FragmentActivity) ->
        FullScreenTranslateLanguageView(view, activity)}

    factory {TranslateHelper()}

    factory { TranslateManager() }

    factory { TranslateController() }

    // One instance lives for the whole Koin context, so any state in it is shared by every caller.
    single { TranslateGlobalManager() }
}
