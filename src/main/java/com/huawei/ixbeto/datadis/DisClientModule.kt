/*
 * Koin module that provides one shared DisClient and one shared DisService, both built from the
 * Android context set when Koin starts.
 */
package com.huawei.ixbeto.datadis

import com.huawei.hag.abilitykit.proguard.DisClient
import com.huawei.hag.abilitykit.proguard.DisService
import com.huawei.hag.abilitykit.proguard.DisServiceImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val disClientModule = module {
    single {
        DisClient(androidContext())
    }
    single<DisService> {
        // get() resolves the second constructor argument by type from Koin's registered
        // definitions.
        DisServiceImpl(androidContext(), get())
    }
}
