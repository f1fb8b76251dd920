/*
 * Koin module of bindings declared as factories, so each injection builds a new instance instead
 * of sharing one.
 */
package com.huawei.ixbeto.di

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.EinkHelper
import com.huawei.hag.abilitykit.proguard.EinkHelperImpl
import com.huawei.hag.abilitykit.proguard.EinkService
import com.huawei.hag.abilitykit.proguard.EinkServiceImpl
import com.huawei.hag.abilitykit.proguard.IntroductionPageProvider
import com.huawei.hag.abilitykit.proguard.ReadLaterPrivacyCallback
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val einkModule = module {
    // Callers must pass the Activity as a Koin parameter, such as parametersOf(activity), or
    // resolution fails.
    factory<EinkService> { (activity: Activity) ->
        EinkServiceImpl(activity)
    }
    
    factory<EinkHelper> {
        EinkHelperImpl()
    }

    // Uses the Android context registered when Koin starts, not an Activity from the caller.
    factory { IntroductionPageProvider(androidContext()) }

    // Also needs the Activity passed in as a parameter when it is injected.
    factory { (activity: Activity) -> ReadLaterPrivacyCallback(activity) }
}
