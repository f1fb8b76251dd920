package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.digestmodule.collector.BriefContentEntityCreator
import com.huawei.ixbeto.digestmodule.collector.MhtContentEntityCreator
import com.huawei.ixbeto.digestmodule.collector.WechatContentEntityCreator
import com.huawei.ixbeto.digestmodule.collector.WeiboContentEntityCreator
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Picks the saver for shared content: Weibo and WeChat posts by their app, a web archive by its
 * file, any other text as a brief page.
 */
object DigestGeneratorFactory : KoinComponent {
    private const val WEIBO = "com.sina.weibo"
    private const val WECHAT = "com.tencent.mm"

    fun create(data: DigestData): DigestGenerator? = when {
        data.packageName == WEIBO -> of(get<WeiboContentEntityCreator>())
        data.packageName == WECHAT -> of(get<WechatContentEntityCreator>())
        data.shareUri.isNotEmpty() || data.mhtPath.isNotEmpty() -> of(get<MhtContentEntityCreator>())
        else -> brief(get())
    }

    private fun of(creator: ContentEntityCreator) = object : DigestGenerator {
        override suspend fun generate(data: DigestData): ContentEntity? = creator.createEntityAsync(data)
        override fun generateFrom(contentEntity: ContentEntity): ContentEntity? = creator.convert(contentEntity)
    }

    private fun brief(creator: BriefContentEntityCreator) = object : DigestGenerator {
        override suspend fun generate(data: DigestData): ContentEntity? = creator.create(data)
        override fun generateFrom(contentEntity: ContentEntity): ContentEntity? = creator.processEntity(contentEntity)
    }
}
