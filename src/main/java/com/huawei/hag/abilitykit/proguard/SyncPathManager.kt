package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.net.Uri
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import java.io.File

/**
 * The folders of the Favorites cloud sync in the app's files (sync/: the packed upload and
 * download, temp/: the unpacked download) and the checks of a digest's files.
 */
object SyncPathManager {
    private const val UPLOAD = "sync_upload.zip"
    private const val DOWNLOAD = "sync_download.zip"

    fun getSyncDirPath(context: Context): String = File(context.filesDir, "sync").path + File.separator

    fun getZipDir(context: Context): String = getSyncDirPath(context)

    fun getTempDir(context: Context): String = getSyncDirPath(context) + "temp" + File.separator

    fun getUploadPath(context: Context): String = getSyncDirPath(context) + UPLOAD

    fun getDownloadPath(context: Context): String = getSyncDirPath(context) + DOWNLOAD

    fun ensurePaths(context: Context) {
        File(getTempDir(context)).mkdirs()
        File(DigestPaths.mhtDir).mkdirs()
    }

    fun prepareRequiredDirectories(context: Context) = ensurePaths(context)

    fun clearSyncDir(context: Context) {
        File(getSyncDirPath(context)).deleteRecursively()
    }

    /** After a sync the unpacked files are not needed any more. */
    fun handleSyncEnd(context: Context) {
        File(getTempDir(context)).deleteRecursively()
    }

    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    fun mhtFileExists(path: String): Boolean = isFileExist(path)

    /** Whether the digest's page is on this device (its page file or local address). */
    fun htmlExists(contentEntity: ContentEntity): Boolean =
        isFileExist(contentEntity.htmlPath) || isFileExist(contentEntity.localUrl?.let { Uri.parse(it).path })

    fun isContentFileExist(contentEntity: ContentEntity): Boolean = htmlExists(contentEntity)
}
