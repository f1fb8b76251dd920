/*
 * Builds a Weibo post's HTML from the JSON in ContentEntity.extra, saves it, and records htmlPath
 * and htmlDigest. convert takes a WeiboHtmlGenerator from Koin and picks a generator method by
 * whether the JSON names an htmlPage. saveHtmlWithImages writes the generated page, then
 * overwrites it with the HTML returned by ImageDownloader.downloadImagesForHtml.
 */
package com.huawei.ixbeto.digestmodule.collector

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.ContentEntityCreator
import com.huawei.hag.abilitykit.proguard.DigestPaths
import com.huawei.hag.abilitykit.proguard.ImageDownloader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.WeiboHtmlGenerator
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class WeiboContentEntityCreator : ContentEntityCreator(), KoinComponent {
    override suspend fun createEntityAsync(data: DigestData): ContentEntity {
        Logger.info(TAG, "WeiboHtmlGenerator to get html")
        val contentEntity = createEntity(data)
        convert(contentEntity)
        return contentEntity
    }
    override fun convert(contentEntity: ContentEntity): ContentEntity {
        // try use weiboGenerator
        val extra = contentEntity.extra
        // Empty or null extra returns before recordType, so such entities are not recorded as
        // Weibo.
        if (TextUtils.isEmpty(extra)) {
            Logger.error(TAG, "no extra info.")
            return contentEntity
        }
        try {
            // Malformed JSON throws JSONException, which is caught below; recordType still runs
            // after that.
            val json = JSONObject(extra)
            val htmlFile = json.optString(HTML_PAGE)
            val weiboHtmlGenerator = get<WeiboHtmlGenerator>()
            // optString gives "" for a missing htmlPage, so the whole JSON goes to
            // generateHtmlFromJson. Otherwise the named page is rendered with the entity's title
            // and comeFrom.
            val html = if (htmlFile.isNullOrBlank()) weiboHtmlGenerator.generateHtmlFromJson(json)
            else weiboHtmlGenerator.generateHtml(htmlFile, contentEntity.title, contentEntity.comeFrom, null)
            // Blank generator output saves nothing, but the type is still recorded.
            if (!html.isNullOrBlank()) {
                val startTime = System.currentTimeMillis()
                saveHtmlWithImages(html, contentEntity)
                Logger.info(TAG, "saveDigestFile used ${System.currentTimeMillis() - startTime}ms")
            }
        } catch (e: JSONException) {
            Logger.error(TAG, "the weibo extra json error")
        }
        recordType(WEIBO)
        return contentEntity
    }

    fun saveHtmlWithImages(content: String, data: ContentEntity) {
        val rootPath = DigestPaths.rootDir
        FileUtil.createSdCardDir(rootPath + SERVER_HTML, data.uniqueId)
        val htmlPath: String = (DigestPaths.serverHtmlDir
                + data.uniqueId
                + File.separator
                + HTML_FILE_PREFIX
                + data.uniqueId + HTML_FILE_SUFFIX)
        FileUtil.write2FileForDigest(htmlPath, content)
        val startTime = System.currentTimeMillis()
        // The first write puts the plain HTML on disk before images are fetched; the same file is
        // then replaced by the downloader's returned HTML.
        val imageHtml = ImageDownloader.downloadImagesForHtml(data.uniqueId, content)
        Logger.info(TAG, "downloadImageForHtml ${System.currentTimeMillis() - startTime}ms")
        FileUtil.createSdCardDir(rootPath + SERVER_HTML, data.uniqueId)
        FileUtil.write2FileForDigest(htmlPath, imageHtml)
        if (FileUtil.checkFileExist(htmlPath)) {
            // The stored digest is the SHA-256 of the image-rewritten HTML, which matches the
            // file's final content.
            val digest = Encrypt.getSHA256String(imageHtml)
            data.htmlPath = htmlPath
            data.htmlDigest = digest
        }
    }

    companion object {
        private const val TAG = "Digest_WeiboContentEntityCreator"
        private const val HTML_PAGE = "htmlPage"
        private const val SERVER_HTML = "serverhtml"
        private const val HTML_FILE_PREFIX = "content"
        private const val HTML_FILE_SUFFIX = ".html"
        private const val WEIBO = 3
    }
}
