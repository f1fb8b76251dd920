package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.ReadLaterItem

/**
 * A saved digest (ContentEntity, the Room row) as the ReadLaterItem that the detail screen and the
 * third-party jump take, and back; the fields pair as HandleDigestHelper fills the row from the
 * favorites extras (targetDeepLink to deeplinkInfo, targetUrl to originUrl, ...).
 */
object ReadLaterItemConverter {
    @JvmStatic
    fun convert(entity: ContentEntity): ReadLaterItem {
        return ReadLaterItem(
            uniqueId = entity.uniqueId,
            targetAction = entity.targetAction,
            targetComponent = entity.targetComponent,
            targetDeepLink = entity.deeplinkInfo,
            targetUrl = entity.originUrl,
            targetLocalUrl = entity.localUrl,
            htmlLocalPath = entity.htmlPath,
            targetData = entity.targetData,
            targetExtra = entity.extra,
            targetTitle = entity.title,
            targetDescription = entity.description,
            targetImage = entity.imageUri,
            category = entity.category,
            callingPackageName = entity.source,
            reserved = entity.reserved,
            htmlSha256Content = entity.htmlDigest,
            comeFrom = entity.comeFrom,
            localMhtPath = entity.mhtPath,
            localImage = entity.thumbnailPath,
            guid = entity.guid,
            unStructUuid = entity.unStructUuid,
            localData = entity.cloudData,
            dataVersion = entity.dataVersion
        )
    }

    @JvmStatic
    fun toContentEntity(item: ReadLaterItem): ContentEntity {
        return ContentEntity().apply {
            uniqueId = item.uniqueId.orEmpty()
            targetAction = item.targetAction
            targetComponent = item.targetComponent
            deeplinkInfo = item.targetDeepLink
            originUrl = item.targetUrl
            localUrl = item.targetLocalUrl
            htmlPath = item.htmlLocalPath
            targetData = item.targetData
            extra = item.targetExtra
            title = item.targetTitle
            description = item.targetDescription
            imageUri = item.targetImage
            category = item.category
            source = item.callingPackageName
            reserved = item.reserved
            htmlDigest = item.htmlSha256Content
            comeFrom = item.comeFrom
            mhtPath = item.localMhtPath
            thumbnailPath = item.localImage
            guid = item.guid
            unStructUuid = item.unStructUuid
            cloudData = item.localData
            dataVersion = item.dataVersion
        }
    }
}
