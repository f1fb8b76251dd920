/*
 * Builds a ContentEntity from DigestData by copying its text and URL fields, stamping the creation
 * time and deriving a content-based ID. The thumbnail path is resolved on the IO dispatcher
 * because it may read or copy files. The caller must therefore invoke createBaseContentEntity from
 * a coroutine.
 */
package com.huawei.ixbeto.digestmodule.collector

import android.net.Uri
import com.huawei.hag.abilitykit.proguard.FontScaleUtil
import app.image.ImageLoader
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

public class BaseContentEntityCreator : KoinComponent {
    public suspend fun createBaseContentEntity(digestData: DigestData): ContentEntity {
        val contentEntity: ContentEntity = ContentEntity()
        contentEntity.uniqueId = buildUniqueId(digestData)
        contentEntity.title = digestData.title
        contentEntity.description = digestData.description
        contentEntity.source = digestData.packageName
        contentEntity.comeFrom = digestData.appName
        // Stored as the decimal string of the current epoch milliseconds.
        contentEntity.createdTime = System.currentTimeMillis().toString()
        contentEntity.imageUri = digestData.imageUrl
        contentEntity.originUrl = digestData.originHtmlUrl
        contentEntity.thumbnailPath = withContext(Dispatchers.IO) { prepareThumbnailFile(digestData) }
        contentEntity.extra = digestData.extra
        return contentEntity
    }

    /**
     * The ID depends only on title, description and package name joined without a separator, so
     * any two digests with equal values for these produce the same ID.
     */
    public fun buildUniqueId(digestData: DigestData): String {
        return Encrypt.getSHA256String(FontScaleUtil.toKey(digestData.title + digestData.description + digestData.packageName))
    }

    /**
     * Resolves a local path from imageUrl, using an empty string when none is found; when
     * isQversionOrHiger() is false that result is returned directly.
     */
    public fun prepareThumbnailFile(digestData: DigestData): String {
        var imageLocalPath: String = ImageLoader.getLocalPath(digestData.imageUrl).orElse("")
        if (!IxbeToEnvironmentUtil.isQversionOrHiger()) {
            return imageLocalPath
        } else {
            // With no path from imageUrl, fall back to resolving imageLocalUri instead.
            if (imageLocalPath.isNullOrBlank()) {
                imageLocalPath = ImageLoader.getLocalPath(digestData.imageLocalUri).orElse("")
            } else {
                // A path is known but the file is absent, so the content behind imageLocalUri is
                // copied there; the path is returned whatever the copy's outcome.
                if (!FileUtil.checkFileExist(imageLocalPath)) {
                    FileUtil.copyUriFile(Uri.parse(digestData.imageLocalUri), imageLocalPath)
                }
            }
            return imageLocalPath
        }
    }
}
