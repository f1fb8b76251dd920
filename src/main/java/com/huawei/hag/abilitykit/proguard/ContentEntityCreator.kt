package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.ixbeto.digestmodule.collector.BaseContentEntityCreator
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData

/**
 * A saver of one kind of shared content (archive, Weibo, WeChat): builds the digest's row from
 * the shared data and makes its page (convert).
 */
abstract class ContentEntityCreator {
    abstract suspend fun createEntityAsync(data: DigestData): ContentEntity

    abstract fun convert(contentEntity: ContentEntity): ContentEntity

    protected suspend fun createEntity(data: DigestData): ContentEntity =
        BaseContentEntityCreator().createBaseContentEntity(data)

    protected fun recordType(type: Int) {
        Logger.info("ContentEntityCreator", "digest page made by creator type $type")
    }
}
