/*
 * Forwards browser-mode image detection to the client's detector, returning an empty result when
 * no detector is set and passing a null from the detector through to the caller.
 */
package com.huawei.ixbeto.litedetectionsdk

import android.net.Uri
import android.os.Bundle
import com.huawei.hag.abilitykit.proguard.LiteDetectionClient
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.detectImageInBrowserJob(
    client: LiteDetectionClient,
    imageUri: Uri,
    recordInfo: Bundle
): SkillDetectResult? {
    val skillDetector = client.skillDetector ?: return SkillDetectResult.CREATOR.createEmpty()
    return skillDetector.detectImageInBrowser(imageUri, recordInfo)
}
