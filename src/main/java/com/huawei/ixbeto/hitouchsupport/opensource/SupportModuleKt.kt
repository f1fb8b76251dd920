package com.huawei.ixbeto.hitouchsupport.opensource

import d.d.k.privacy.license.OpenSourceLicenseUrlProvider
import app.label.LabelProvider
import com.huawei.hag.abilitykit.proguard.FusionPageTypeRecorder
import com.huawei.hag.abilitykit.proguard.FusionPrivacyKeyProvider
import org.koin.dsl.module

/**
 * the module of support module
 *
 */
val supportModule = module {
    // factory builds a new OpenSourceLicenseUrlProvider on every LabelProvider lookup.
    factory<LabelProvider> { OpenSourceLicenseUrlProvider() }

    factory { FusionPrivacyKeyProvider() }

    factory { FusionPageTypeRecorder() }
}
