package com.huawei.ixbeto.hitouchsupport.opensource

import d.d.k.privacy.license.OpenSourceLicenseUrlProvider
import app.label.LabelProvider
import com.huawei.hag.abilitykit.proguard.FusionPageTypeRecorder
import com.huawei.hag.abilitykit.proguard.FusionPrivacyKeyProvider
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

    // until settingsModule builds: what the value-added services dialog asks for
    factory { ValueAddedServiceListSwitchManager() }

    factory { (activity: Activity) -> ValueAddedServicesDialog(activity) }
}
