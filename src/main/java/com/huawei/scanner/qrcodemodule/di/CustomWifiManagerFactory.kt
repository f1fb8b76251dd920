/*
 * Koin factory function that creates a CustomWifiManager from the Android context held by the
 * scope.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.CustomWifiManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Custom WiFi Manager Factory
 */
object CustomWifiManagerFactory : Function2<Scope, ParametersHolder, CustomWifiManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): CustomWifiManager {
        // androidContext() throws unless the Koin application was started with an Android context.
        return CustomWifiManager(scope.androidContext())
    }
}
