package com.huawei.ixbeto.hiactionserviceclient

import com.huawei.hag.abilitykit.proguard.ActionServiceClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin dependency module
 * hiactionServiceClient is registered as a single instance
 */
val hiActionServiceClientModule = module {
    // single means every injection shares one ActionServiceClient built with the application
    // context.
    single { ActionServiceClient(androidContext()) }
}
