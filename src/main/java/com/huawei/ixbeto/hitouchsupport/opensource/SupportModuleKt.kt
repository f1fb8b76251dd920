/*
 * Registers a Koin module of support-side helpers; each binding is a factory, so every request
 * builds a new object and no instance is shared between callers.
 */
package com.huawei.ixbeto.hitouchsupport.opensource

import d.d.k.privacy.license.OpenSourceLicenseUrlProvider
import app.label.LabelProvider
import com.huawei.hag.abilitykit.proguard.FusionPageTypeRecorder
import com.huawei.hag.abilitykit.proguard.FusionPrivacyKeyProvider
import com.huawei.hag.abilitykit.proguard.ExpressRecommender
import com.huawei.hag.abilitykit.proguard.PrivacyChecker
import com.huawei.hag.abilitykit.proguard.RecommendHelper
import com.huawei.hag.abilitykit.proguard.ScreenshotDataReporter
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava
import org.koin.dsl.module

/**
 * the module of support module
 *
 */
val supportModule = module {
    // Bound under the interface type, so injecting LabelProvider yields this class.
    factory<LabelProvider> { OpenSourceLicenseUrlProvider() }

    factory { FusionPrivacyKeyProvider() }

    factory { FusionPageTypeRecorder() }

    // what the recommendation switches of RecommendActivity ask for
    factory { ExpressRecommender() }

    factory { RecommendHelper() }

    factory { ScreenshotDataReporter() }

    // Also bound under the interface, so asking Koin for PrivacyChecker gives this adapter.
    factory<PrivacyChecker> { PrivacyCheckerAdapterForJava() }
}
