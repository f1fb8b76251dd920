package com.huawei.ixbeto.hitouchsupport.opensource

import d.d.k.privacy.license.OpenSourceLicenseUrlProvider
import app.label.LabelProvider
import com.huawei.hag.abilitykit.proguard.FusionPageTypeRecorder
import com.huawei.hag.abilitykit.proguard.FusionPrivacyKeyProvider
import com.huawei.hag.abilitykit.proguard.PrivacyReporter
import com.huawei.ixbeto.hitouchsupport.di.PrivacyReporterFactory
import com.huawei.ixbeto.hitouchsupport.valueaddedservices.ValueAddedServiceListSwitchManager
import com.huawei.ixbeto.hitouchsupport.valueaddedservices.ValueAddedServicesDialog
import android.app.Activity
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

    // until ixbetoPrivacyModule and settingsModule build: what the privacy update dialog asks for
    factory<PrivacyReporter>(definition = PrivacyReporterFactory)

    factory { ValueAddedServiceListSwitchManager() }

    factory { (activity: Activity) -> ValueAddedServicesDialog(activity) }
}
