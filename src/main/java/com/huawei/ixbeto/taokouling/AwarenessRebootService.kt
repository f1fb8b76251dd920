/*
 * Re-registers the product and express CA fences when the awareness service reboots. On versions
 * below Q it calls onDestroy and returns without registering anything or calling super. Otherwise
 * registration is launched on the shared worker coroutine scope resolved through Koin.
 */
package com.huawei.ixbeto.taokouling

import app.log.Logger
import com.huawei.hiai.awareness.client.AbstractAwarenessRebootListener
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.taokouling.bubble.TklProductCaDataUpdater
import com.huawei.ixbeto.taokouling.express.ExpressCaDataUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AwarenessRebootService : AbstractAwarenessRebootListener(), KoinComponent {
    override fun onReboot(reason: Int) {
        Logger.info("AwarenessRebootService", "Awareness Reboot re-register TKL CA fence")
        // On this early return super.onReboot is skipped too.
        if (!IxbeToEnvironmentUtil.isQversionOrHiger()) {
            Logger.info("AwarenessRebootService", "AwarenessRebootService sdk below Q")
            onDestroy()
            return
        }
        val scope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))
        // launch does not wait, so super.onReboot below can run before either registerCaFence
        // finishes.
        scope.launch {
            get<TklProductCaDataUpdater>().registerCaFence()
            get<ExpressCaDataUpdater>().registerCaFence()
        }
        super.onReboot(reason)
    }
}
