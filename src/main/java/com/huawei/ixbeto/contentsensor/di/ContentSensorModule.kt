/*
 * Koin module that registers the content sensor dependencies: one client and two services, the
 * services built from the Android context, plus a helper.
 */
package com.huawei.ixbeto.contentsensor.di

import com.huawei.hag.abilitykit.proguard.ContentManagerService
import com.huawei.hag.abilitykit.proguard.ContentSensorHelper
import com.huawei.hag.abilitykit.proguard.ContentSensorService
import com.huawei.ixbeto.contentsensor.ContentSensorClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val contentSensorModule = module {
    single { ContentSensorClient() }
    single { ContentSensorService(androidContext()) }
    single { ContentManagerService(androidContext()) }
    // Factory, so each lookup creates a new helper; its single dependency is resolved from this
    // Koin graph by type.
    factory { ContentSensorHelper(get()) }
}
