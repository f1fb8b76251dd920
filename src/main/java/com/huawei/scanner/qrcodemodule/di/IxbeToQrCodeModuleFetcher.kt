/*
 * Supplies Koin modules through a route lookup. The list is the shared qrCodeCommonModule followed
 * by one extra module that binds the entrance checker and its listener.
 */
package com.huawei.scanner.qrcodemodule.di

import android.content.Context
import app.koin.KoinModuleProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.huawei.scanner.common.entrance.DefaultEntranceCheckListenerImpl
import com.huawei.scanner.common.entrance.DefaultEntranceChecker
import com.huawei.scanner.common.entrance.Entrance
import com.huawei.scanner.common.entrance.EntranceCheckListener
import com.huawei.scanner.common.entrance.IEntranceChecker
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Hi Touch Qr Code Koin Module Fetcher
 */
@Route(path = "/CodeBusiness/IxbeToQrCodeKoinModuleFetcher")
class IxbeToQrCodeModuleFetcher : KoinModuleProvider {
    /**
     * This is a getter, so every read builds a fresh Module and a new combined list.
     */
    override val module: List<Module> get() {
        return qrCodeCommonModule + listOf(
            module {
                factory<IEntranceChecker> { DefaultEntranceChecker() }
                // The listener factory destructures its first parameter as the Entrance, so
                // callers must pass one with parametersOf when resolving.
                factory<EntranceCheckListener> { (entrance: Entrance) -> DefaultEntranceCheckListenerImpl(entrance) }
            }
        )
    }

    override fun init(context: Context?) {
        super.init(context)
    }
}
