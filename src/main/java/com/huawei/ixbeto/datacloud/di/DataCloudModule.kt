/*
 * Koin module that binds DataCloudService to DataCloudServiceImpl and builds a new instance on
 * every injection.
 */
package com.huawei.ixbeto.datacloud.di

import com.huawei.hag.abilitykit.proguard.DataCloudService
import com.huawei.hag.abilitykit.proguard.DataCloudServiceImpl
import org.koin.dsl.module

val dataCloudModule = module {
    factory<DataCloudService> { DataCloudServiceImpl() }
}
