package com.huawei.ixbeto.fafactory.di

import android.content.Context
import com.huawei.hag.abilitykit.api.KitSdkManager
import com.huawei.hag.abilitykit.proguard.eu0
import com.huawei.hag.abilitykit.proguard.lu0
import com.huawei.hag.abilitykit.proguard.nu0
import com.huawei.hag.abilitykit.proguard.ou0
import com.huawei.hag.abilitykit.proguard.pu0
import com.huawei.hag.abilitykit.proguard.ru0
import com.huawei.hag.abilitykit.proguard.su0
import com.huawei.ixbeto.fafactory.FaCardFetcherImpl
import org.koin.dsl.module

/**
 * Every binding is a factory, so each lookup builds a fresh object.
 */
val faFactoryModule = module {
    factory<ru0> {
        su0()
    }
    // Callers must pass a Context with parametersOf when resolving eu0, or resolution fails.
    factory<eu0> { (context: Context) ->
        FaCardFetcherImpl(context)
    }
    // Koin keeps no copy here; each lookup calls getInstance() again.
    factory<KitSdkManager> {
        KitSdkManager.getInstance()
    }
    factory<lu0> {
        lu0()
    }
    // requestMap must be passed at resolution time, as for pu0 below.
    factory<nu0> { (requestMap: Map<String, Any>) ->
        nu0(requestMap)
    }
    factory<ou0> {
        ou0()
    }
    factory<pu0> { (requestMap: Map<String, Any>) ->
        pu0(requestMap)
    }
}
