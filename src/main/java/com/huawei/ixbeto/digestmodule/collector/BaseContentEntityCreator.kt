package com.huawei.ixbeto.digestmodule.collector

import android.net.Uri
import com.huawei.hag.abilitykit.proguard.Dispatchers
import com.huawei.hag.abilitykit.proguard.FontScaleUtil
import com.huawei.hag.abilitykit.proguard.ImageLoader
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

public class BaseContentEntityCreator : KoinComponent {
    public suspend fun createBaseContentEntity(digestData: DigestData): ContentEntity {
        val contentEntity: ContentEntity = ContentEntity()
        contentEntity.setUniqueId(buildUniqueId(digestData))
        contentEntity.setTitle(digestData.getTitle())
        contentEntity.setDescription(digestData.getDescription())
        contentEntity.setSource(digestData.getPackageName())
        contentEntity.setComeFrom(digestData.getAppName())
        contentEntity.setCreatedTime(System.currentTimeMillis().toString())
        contentEntity.setImageUri(digestData.getImageUrl())
        contentEntity.setOriginUrl(digestData.getOriginHtmlUrl())
        // Thumbnail lookup and copying run inside withContext, so this function suspends instead
        // of running them in the caller's context.
        contentEntity.setThumbnailPath(withContext(Dispatchers.b()) { prepareThumbnailFile(digestData) })
        contentEntity.setExtra(digestData.getExtra())
        return contentEntity
    }

    public fun buildUniqueId(digestData: DigestData): String {
        // The id depends only on title, description and package name, so the same content from the
        // same package gives the same id whatever its creation time.
        return Encrypt.getSHA256String(FontScaleUtil.convert(digestData.getTitle() + digestData.getDescription() + digestData.getPackageName()))
    }

    public fun prepareThumbnailFile(digestData: DigestData): String {
        var imageLocalPath: String = ImageLoader.getLocalPath(digestData.getImageUrl()).orElse("") as String
        // Below Q the path is returned as found, possibly empty, with no copy.
        if (!IxbeToEnvironmentUtil.isQversionOrHiger()) {
            return imageLocalPath
        } else {
            if (imageLocalPath.isNullOrBlank()) {
                // With no cached path for the image URL, fall back to the local URI's path, which
                // may still be empty.
                imageLocalPath = (ImageLoader.getLocalPath(digestData.getImageLocalUri()).orElse("") as String)
            } else {
                if (!FileUtil.checkFileExist(imageLocalPath)) {
                    // A known path whose file is missing is filled again by copying from the
                    // image's local URI.
                    FileUtil.copyUriFile(Uri.parse(digestData.getImageLocalUri()), imageLocalPath)
                }
            }
            return imageLocalPath
        }
    }
}
