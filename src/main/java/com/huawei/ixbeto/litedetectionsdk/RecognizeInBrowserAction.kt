/*
 * Sends a browser-mode recognize request with the image string, selected skill and skill list to
 * the client's detector, returning nothing. A missing connection, a RemoteException and a
 * NoSuchMethodException are each logged, and the request is then dropped.
 */
package com.huawei.ixbeto.litedetectionsdk

import android.os.RemoteException
import com.huawei.hag.abilitykit.proguard.LiteDetectionClient
import com.huawei.hag.abilitykit.proguard.LiteLog
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.recognizeInBrowserAction(
    client: LiteDetectionClient,
    imageUri: String,
    selectSkillInfo: SkillInfo,
    skillList: List<SkillInfo>
) {
    try {
        if (!client.isServiceConnected) {
            LiteLog.error("LiteDetectionAdapter", "recognize: service not connected")
            return
        }
        // No call is made while the detector is null.
        client.skillDetector?.recognizeInBrowser(imageUri, selectSkillInfo, skillList)
    } catch (remoteException: RemoteException) {
        LiteLog.error("LiteDetectionAdapter", "recognize, remote exception happened")
    } catch (noSuchMethodException: NoSuchMethodException) {
        LiteLog.error("LiteDetectionAdapter", "recognize, NoSuchMethodException")
    }
}
