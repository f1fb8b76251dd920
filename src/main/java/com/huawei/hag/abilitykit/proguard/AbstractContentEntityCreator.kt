package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.digestmodule.collector.BaseContentEntityCreator
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData

/**
 * A saver that makes its own page from the shared text (the brief digest).
 */
abstract class AbstractContentEntityCreator {
    var creatorType: Int = 0
        private set

    abstract fun processEntity(entity: ContentEntity): ContentEntity

    abstract suspend fun create(digestData: DigestData): ContentEntity

    protected fun setCreatorType(type: Int) {
        creatorType = type
    }

    protected suspend fun buildEntity(digestData: DigestData): ContentEntity =
        BaseContentEntityCreator().createBaseContentEntity(digestData)
}
