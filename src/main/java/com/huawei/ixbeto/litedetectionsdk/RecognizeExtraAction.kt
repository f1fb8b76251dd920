/*
 * Like recognizeAction, but also passes a record bundle to the detector's recognizeExtra. No
 * result is returned here; a missing connection and a RemoteException are logged, the latter with
 * its message.
 */
package com.huawei.ixbeto.litedetectionsdk

import android.os.Bundle
import android.os.RemoteException
import com.huawei.hag.abilitykit.proguard.LiteDetectionClient
import com.huawei.hag.abilitykit.proguard.LiteLog
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.recognizeExtraAction(
    client: LiteDetectionClient,
    imageUri: String,
    selectSkillInfo: SkillInfo,
    skillList: List<SkillInfo>,
    recordInfo: Bundle
) {
    try {
        if (!client.isServiceConnected) {
            LiteLog.error("LiteDetectionAdapter", "recognize: service not connected")
            return
        }
        // Does nothing when the detector is null, which unbindAction sets.
        client.skillDetector?.recognizeExtra(imageUri, selectSkillInfo, skillList, recordInfo)
    } catch (remoteException: RemoteException) {
        LiteLog.error("LiteDetectionAdapter", "recognize, remote exception happened: ${remoteException.message}")
    }
}
