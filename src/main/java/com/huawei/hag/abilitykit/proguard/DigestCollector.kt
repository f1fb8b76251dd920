package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData

/**
 * Takes shared content in as a saved digest.
 */
interface DigestCollector {
    fun isAvailable(context: Context): Boolean
    fun collect(contentEntity: ContentEntity)
    fun collect(data: DigestData)
}
