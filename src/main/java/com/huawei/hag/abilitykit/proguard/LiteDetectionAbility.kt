package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult

/**
 * The recognition behind lite detection: finds the skills (text) in a gallery picture or a
 * screenshot. The lite detection scopes bind it.
 */
interface LiteDetectionAbility {
    fun init()

    fun detect(bitmap: Bitmap?): SkillDetectResult

    fun destroy()

    fun getVersion(): String

    fun getModeVersion(): Int
}
