/*
 * Koin module binding IntentLauncher to CrossBorderLauncher and IxbeToBusiness to
 * IxbeToMainBusiness; factory creates a fresh instance per injection.
 */
package com.huawei.ixbeto.settings.di

import app.ixbeto.launch.CrossBorderLauncher
import app.ixbeto.launch.IxbeToMainBusiness
import com.huawei.ixbeto.hitouchcommon.common.IxbeToBusiness
import d.d.k.privacy.launch.IntentLauncher
import org.koin.core.module.Module
import org.koin.dsl.module

val supportOverseaModule: Module = module {
    factory<IntentLauncher> {
        CrossBorderLauncher()
    }

    factory<IxbeToBusiness> {
        IxbeToMainBusiness()
    }
}
