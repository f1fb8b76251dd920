/*
 * Calls detectScreen on the client's detector, or yields an empty result if none is set; a null
 * from the detector passes through unchanged.
 */
package com.huawei.ixbeto.litedetectionsdk

import com.huawei.hag.abilitykit.proguard.LiteDetectionClient
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.detectScreenJob(client: LiteDetectionClient): SkillDetectResult? {
    val skillDetector = client.skillDetector ?: return SkillDetectResult.CREATOR.createEmpty()
    return skillDetector.detectScreen()
}
