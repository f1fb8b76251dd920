/*
 * Copies a shared MHT file into the digest store, then unpacks it into a local HTML page and
 * records the result on a ContentEntity. createEntityAsync names the copy after the entity's
 * uniqueId, and copyMhtFile fills it from either a content URI or a file path. convert checks that
 * the copy exists, then extractMhtToHtml writes the HTML and sets htmlDigest and localUrl. A
 * missing file or a blank extraction result removes the entity through DigestManager.
 */
package com.huawei.ixbeto.digestmodule.collector

import android.net.Uri
import com.huawei.hag.abilitykit.proguard.ContentEntityCreator
import com.huawei.hag.abilitykit.proguard.DigestManager
import com.huawei.hag.abilitykit.proguard.DigestPaths
import com.huawei.hag.abilitykit.proguard.FileNotifier
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MhtExtractor
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File
import java.util.UUID

class MhtContentEntityCreator : ContentEntityCreator() {

    override suspend fun createEntityAsync(data: DigestData): ContentEntity {
        val contentEntity = createEntity(data)
        // The copy target is mhtDir + uniqueId + ".mht", so entities with different ids never
        // share an MHT file.
        contentEntity.mhtPath = DigestPaths.mhtDir + contentEntity.uniqueId + MHT_SUFFIX
        val destUrl = contentEntity.mhtPath
        val startTime = System.currentTimeMillis()
        if (!copyMhtFile(destUrl, data)) {
            Logger.error(TAG, "copy failed")
            // On a failed copy the entity is returned with a null mhtPath, and convert is not run,
            // so no HTML fields get set.
            contentEntity.mhtPath = null
            return contentEntity
        }
        Logger.info(TAG, "mht copy used ${System.currentTimeMillis() - startTime}ms")
        Logger.debug(TAG, "copy to mhtUrl: $destUrl")
        // CR -> local html.
        convert(contentEntity)
        return contentEntity
    }

    override fun convert(contentEntity: ContentEntity): ContentEntity {
        val mhtPath = contentEntity.mhtPath
        FileNotifier.notifyFile(BaseAppUtil.getContext(), mhtPath ?: "")
        // If the copy did not land, the entity is removed from DigestManager but is still returned
        // to the caller.
        if (!FileUtil.checkFileExist(mhtPath)) {
            Logger.error(TAG, " file not exists ")
            DigestManager.removeEntity(contentEntity.uniqueId)
            return contentEntity
        }
        FileUtil.createSdCardDir(CommonUtils.getHiActionSDCardPath(), "Digest")
        val startTime = System.currentTimeMillis()
        extractMhtToHtml(contentEntity)
        val transformTime = System.currentTimeMillis() - startTime
        Logger.info(TAG, "transMhtToHtmlAndSave used ${transformTime}ms")
        // recordType runs after extraction has been attempted, whether or not it produced HTML,
        // with 1 marking this local MHT route.
        recordType(CR_LOCAL)
        return contentEntity
    }

    fun buildUniqueName(mhtPath:String): String {
        // Strips ".mht", keeps the last path segment and appends a random UUID: "/x/abc.mht" gives
        // "abc" followed by the 36-character UUID, so repeated extractions of one file get
        // separate folders.
        val name = mhtPath.replace(MHT_SUFFIX, "").split("/")
        return name.last() + UUID.randomUUID()
    }

    fun extractMhtToHtml(contentEntity: ContentEntity) {
        val mhtUrl = contentEntity.mhtPath
        val fileName = buildUniqueName(mhtUrl ?: "")
        val mhtData = FileUtil.readFile(mhtUrl)
        // An unreadable or empty file returns quietly, without removing the entity or setting any
        // HTML field.
        if (mhtData == null || mhtData.isEmpty()) {
            return
        }
        FileUtil.createSdCardDir(DigestPaths.rootDir + LOCAL_HTML, fileName)
        val htmlPath = DigestPaths.localHtmlDir + fileName +
                File.separator + fileName
        val htmlInfo = MhtExtractor.extract(mhtData, htmlPath, contentEntity)
        Logger.info(TAG, "extract mht success!")
        if (htmlInfo.isNullOrBlank()) {
            Logger.error(TAG, "mht analyze BasicLog.error")
            DigestManager.removeEntity(contentEntity.uniqueId)
            return
        }
        // save html
        Logger.info(TAG, "output result")
        contentEntity.htmlDigest = htmlInfo
        contentEntity.localUrl = "file://$htmlPath"
    }

    fun copyMhtFile(destUrl: String?, data: DigestData) : Boolean {
        val isUriEmpty = data.shareUri.isNullOrEmpty()
        val isPathEmpty = data.mhtPath.isNullOrEmpty()
        Logger.info(TAG, "isCopySuccessful uri:$isUriEmpty, path:$isPathEmpty")
        // The URI is preferred. If it is present but its copy does not return 0, the file path is
        // not tried and the method returns false.
        if (!isUriEmpty) {
            Logger.debug(TAG, "source uri: ${data.shareUri}, dest:$destUrl")
            val copyResult = FileUtil.copyUriFile(Uri.parse(data.shareUri), destUrl)
            if (copyResult == 0) {
                return true
            }
        } else if (!isPathEmpty) {
            Logger.debug(TAG, "source path: ${data.mhtPath}, dest:$destUrl")
            val copyResult = FileUtil.copySdcardFile(data.mhtPath, destUrl)
            if (copyResult == 0) {
                return true
            }
        } else {
            Logger.info(TAG, "data has no file")
        }
        return false
    }

    companion object {
        private const val TAG = "Digest_MhtContentEntityCreator"
        private const val LOCAL_HTML = "localhtml"
        private const val MHT_SUFFIX = ".mht"
        private const val CR_LOCAL = 1
    }
}
