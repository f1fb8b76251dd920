/*
 * Starts the action service client at app startup, except when the fusion assistant version is
 * enabled, in which case the service is left unstarted. The client is resolved lazily from Koin on
 * first use.
 */
package com.huawei.ixbeto.appinitializer

import android.content.Context
import com.huawei.hag.abilitykit.proguard.ActionServiceClient
import app.init2.Initializer as AppInitializer
import app.log.Logger
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HiActionServiceClientInitializer : AppInitializer, KoinComponent {
    private val hiActionServiceClientLazy = inject<ActionServiceClient>()

    override fun initialize(context: Context) {
        if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
            Logger.debug("HiActionServiceClientInitializer", "HiActionService is disable when isAboveHarmonyOsThree")
            return
        }

        getHiActionServiceClient().initService()
    }

    override fun isInitialized(): Boolean {
        // This asks the client directly, so the result does not depend on whether initialize
        // skipped the start.
        return getHiActionServiceClient().isServiceInitialized()
    }

    private fun getHiActionServiceClient(): ActionServiceClient {
        return hiActionServiceClientLazy.value
    }
}
