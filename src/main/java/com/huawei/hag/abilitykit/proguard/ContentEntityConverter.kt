package com.huawei.hag.abilitykit.proguard

import android.content.ContentValues
import com.huawei.ixbeto.digestmodule.model.ContentEntity

/**
 * A row of DigestProvider's older column set as a ContentEntity, field for field as
 * ContentEntity(DSDigest) maps the same record.
 */
object ContentEntityConverter {
    @JvmStatic
    fun fromContentValues(values: ContentValues): ContentEntity {
        return ContentEntity().apply {
            title = values.getAsString("Title")
            originUrl = values.getAsString("PageUrl")
            serverId = values.getAsString("ServerId")
            mhtPath = values.getAsString("MhtUtl")
            thumbnailPath = values.getAsString("Thumbnail")
            htmlPath = values.getAsString("HtmlPath")
            values.getAsString("Createdtime")?.let { createdTime = it }
            comeFrom = values.getAsString("ComeFrom")
            localUrl = values.getAsString("LocalUrl")
            description = values.getAsString("Excerpt")
            uniqueId = values.getAsString("UniqueFlag").orEmpty()
            hasLoaded = values.getAsString("IsLoaded")
            imageUri = values.getAsString("ThumbnailUrl")
            hasImageLoaded = values.getAsInteger("IsImgLoaded") ?: 0
            hasUpload = values.getAsInteger("IsUpload") ?: 0
            hasDownload = values.getAsInteger("IsDownload") ?: 0
            extra = values.getAsString("Extra")
            source = values.getAsString("PkgName")
            serverSource = values.getAsString("Source")
            serverSourceTime = values.getAsString("SourceTime")
            params = values.getAsString("Params")
            hasMhtHasTitle = values.getAsString("IsMhtHastitle")?.toIntOrNull() ?: 0
            htmlDigest = values.getAsString("HtmlDigest")
        }
    }
}
