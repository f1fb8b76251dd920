/*
 * Requests a screen detection from the client's detector on its detector context and reports the
 * outcome through the callback: a real result, an empty one in place of null, or an empty one
 * after a RemoteException.
 */
package com.huawei.ixbeto.litedetectionsdk

import android.os.RemoteException
import com.huawei.hag.abilitykit.proguard.LiteDetectionClient
import com.huawei.hag.abilitykit.proguard.LiteLog
import com.huawei.hag.abilitykit.proguard.SkillDetectCallback
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.detectScreenAction(client: LiteDetectionClient, callback: SkillDetectCallback) {
    try {
        // Without a connection the callback is never reached; only an error is logged.
        if (!client.isServiceConnected) {
            LiteLog.error("LiteDetectionAdapter", "detectScreen: service not connected")
            return
        }

        val detectJob = async(client.detectContext()) { detectScreenJob(client) }
        // A missing result from the remote detector is reported as the default result
        callback.onResult(detectJob.await() ?: SkillDetectResult.CREATOR.createEmpty())
    } catch (remoteException: RemoteException) {
        LiteLog.error("LiteDetectionAdapter", "detectScreen, remote exception happened: ${remoteException.message}")
        callback.onResult(SkillDetectResult.CREATOR.createEmpty())
    }
}
