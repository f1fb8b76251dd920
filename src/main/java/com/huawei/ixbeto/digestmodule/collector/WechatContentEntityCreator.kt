/*
 * Downloads a WeChat article page and stores its HTML as a digest file on a ContentEntity. convert
 * first checks originUrl against a domain read from an asset config file. fetchDocument then loads
 * the page with Jsoup, extractHtml drops lazily loaded images and serializes the rest, and
 * saveDigestHtml writes the file and sets htmlPath and htmlDigest. A failed fetch yields empty
 * HTML, so nothing is written, but the type is still recorded.
 */
package com.huawei.ixbeto.digestmodule.collector

import com.huawei.hag.abilitykit.proguard.ContentEntityCreator
import com.huawei.hag.abilitykit.proguard.DigestPaths
import app.log.Logger
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.networkmodule.cetificate.HuaweiOpenSSLSocketFactory
import java.io.File
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class WechatContentEntityCreator : ContentEntityCreator() {

    override suspend fun createEntityAsync(data: DigestData): ContentEntity {
        val contentEntity = createEntity(data)
        // The entity carries an empty mhtPath and localUrl; its output comes only through the
        // htmlPath set in saveDigestHtml.
        contentEntity.mhtPath = ""
        contentEntity.localUrl = ""
        convert(contentEntity)
        return contentEntity
    }

    override fun convert(contentEntity: ContentEntity): ContentEntity {
        val domain = getWechatDomain()
        // An empty configured domain or a URL outside it returns the entity untouched and skips
        // recordType.
        if (domain.isEmpty() || !isWechatUrl(contentEntity.originUrl, domain)) {
            Logger.error(TAG, "url is not wechat domain!")
            return contentEntity
        }
        val startTime = System.currentTimeMillis()
        val doc = fetchDocument(contentEntity)
        val htmlContent = extractHtml(doc)
        saveDigestFile(htmlContent, contentEntity)
        Logger.info(TAG, "parse use total: ${System.currentTimeMillis() - startTime}ms")
        recordType(WECHAT)
        return contentEntity
    }

    private fun isWechatUrl(url: String?, domain: String): Boolean {
        val rest = url?.removePrefix("https://") ?: return false
        if (!rest.startsWith(domain)) {
            return false
        }
        // The domain may be followed by a port, then only by a path, query or fragment.
        return domain.endsWith("/") ||
            rest.substring(domain.length).matches(Regex("(:\\d+)?([/?#].*)?", RegexOption.DOT_MATCHES_ALL))
    }

    fun getWechatDomain(): String {
        // Reads the wechat_article_domain key from netConfig/url_config.json in the assets; a
        // missing value becomes an empty string, which convert treats as no match.
        return FileUtil.getValueFromAssertFile(
            NET_CONFIG_PATH + File.separator + URL_CONFIG,
            WEB_DOMAIN, BaseAppUtil.getContext()) ?: ""
    }

    fun fetchDocument(contentEntity: ContentEntity): Document? {
        var doc: Document? = null
        try {
            // Requests use a 10-second timeout and a 30 MiB (31,457,280-byte) body limit. Any
            // exception is logged and leaves the document null.
            doc = Jsoup.connect(contentEntity.originUrl ?: "")
                .sslSocketFactory(HuaweiOpenSSLSocketFactory())
                .timeout(CONNECT_TIMEOUT)
                .maxBodySize(MAX_BODY_SIZE)
                .newRequest()
                .get()
        } catch (e: Exception) {
            Logger.error(TAG, "jsoup connect exception")
        }
        return doc
    }

    fun extractHtml(doc: Document?): String {
        try {
            // Removes every img element whose data-src starts with http: or https:, then
            // serializes what is left; a null document gives an empty string.
            doc?.select("img[data-src~=^(http|https):]")?.remove()
        } catch (ise: IllegalStateException) {
            Logger.error(TAG, "removeAllImagePlaceHolder failed for illegalState")
        }
        return doc?.html() ?: ""
    }

    fun saveDigestFile(content: String, data: ContentEntity) {
        // Blank content, such as the empty string from a failed fetch, writes no file.
        if (content.isNullOrBlank()) {
            return
        }
        val startTime = System.currentTimeMillis()
        saveDigestHtml(content, data)
        Logger.info(TAG, "saveDigestFile used ${System.currentTimeMillis() - startTime}ms")
    }

    fun saveDigestHtml(content: String, data: ContentEntity) {
        FileUtil.createSdCardDir(DigestPaths.rootDir + SERVER_HTML, data.uniqueId)
        val htmlPath: String = (DigestPaths.serverHtmlDir
                + data.uniqueId
                + File.separator
                + HTML_FILE_PREFIX
                + data.uniqueId + HTML_FILE_SUFFIX)
        FileUtil.write2FileForDigest(htmlPath, content)
        // htmlPath and the SHA-256 of the content are set only if the file exists after writing,
        // so a failed write leaves both fields unchanged.
        if (FileUtil.checkFileExist(htmlPath)) {
            val digest = Encrypt.getSHA256String(content)
            data.htmlPath = htmlPath
            data.htmlDigest = digest
        }
    }

    companion object {
        private const val TAG = "WechatContentEntityCreator"
        private const val CONNECT_TIMEOUT = 10000
        private const val MAX_BODY_SIZE = 30 * 1024 * 1024
        private const val NET_CONFIG_PATH = "netConfig"
        private const val URL_CONFIG = "url_config.json"
        private const val WEB_DOMAIN = "wechat_article_domain"
        private const val SERVER_HTML = "serverhtml"
        private const val HTML_FILE_PREFIX = "content"
        private const val HTML_FILE_SUFFIX = ".html"
        private const val WECHAT = 2
    }
}
