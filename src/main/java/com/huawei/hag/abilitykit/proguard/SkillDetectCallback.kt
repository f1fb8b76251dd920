package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult

/**
 * Told the lite detection service's result.
 */
interface SkillDetectCallback {
    fun onResult(result: SkillDetectResult)
}
