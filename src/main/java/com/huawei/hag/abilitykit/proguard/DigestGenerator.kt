package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData

/**
 * Makes a digest's row and page from shared data (generate) or its page again from a saved row
 * (generateFrom), with the saver that fits the content.
 */
interface DigestGenerator {
    suspend fun generate(data: DigestData): ContentEntity?
    fun generateFrom(contentEntity: ContentEntity): ContentEntity?
}
