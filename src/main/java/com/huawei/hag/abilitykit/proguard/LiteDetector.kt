package com.huawei.hag.abilitykit.proguard

import android.net.Uri
import android.os.Bundle
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo

/**
 * The detector behind the lite detection service (LiteDetectorImpl): started and stopped with the
 * service, it detects skills on a gallery picture or the screen and opens the chosen one.
 */
interface LiteDetector {
    suspend fun init()

    suspend fun destroy()

    fun openUri(uriString: String, selectSkills: SkillInfo)

    fun detectImage(uri: Uri, bundle: Bundle): SkillDetectResult

    fun detectScreen(): SkillDetectResult

    fun getModeVersion(): Int
}
