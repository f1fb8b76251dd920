/*
 * Binds to the detection service package with an explicit action intent, creating the client's
 * connection once and reusing it afterwards. A SecurityException from binding is logged and
 * swallowed.
 */
package com.huawei.ixbeto.litedetectionsdk

import android.content.Context
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.LiteDetectionClient
import com.huawei.hag.abilitykit.proguard.LiteLog
import com.huawei.hag.abilitykit.proguard.SkillDetectCallback
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.bindServiceAction(client: LiteDetectionClient, callback: SkillDetectCallback) {
    try {
        LiteLog.info("LiteDetectionAdapter", "start bindService")
        // The connection is kept on the client so unbindAction can pass the same object to
        // unbindService.
        if (client.serviceConnection == null) {
            client.serviceConnection = client.SkillServiceConnection(callback)
        }
        val intent = Intent()
        intent.action = "com.huawei.ixbeto.BIND_LITEDETECTION"
        intent.setPackage("com.huawei.ixbeto")
        client.serviceConnection?.let {
            // BIND_AUTO_CREATE starts the service if needed; the boolean result of the bind is
            // ignored.
            client.context.bindService(intent, it, Context.BIND_AUTO_CREATE)
        }
    } catch (securityException: SecurityException) {
        LiteLog.error("LiteDetectionAdapter", "bindService, SecurityException happened")
    }
}
