package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.digestmodule.util.ConccurentImageDownloader
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup
import java.io.File

/**
 * Keeps a saved page's web pictures with it: downloads each into the page's folder and points the
 * page at the local copies. Answers the rewritten page; blocks until the downloads end.
 */
object ImageDownloader {
    fun downloadImagesForHtml(uniqueId: String, html: String): String {
        val doc = Jsoup.parse(html)
        val images = LinkedHashMap<String, String>()
        doc.select("img").forEachIndexed { index, img ->
            val url = img.attr("data-src").ifBlank { img.attr("src") }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                val path = images[url] ?: (DigestPaths.serverHtmlDir + uniqueId + File.separator + "image$index")
                images[url] = path
                img.attr("src", "file://$path")
            }
        }
        if (images.isEmpty()) {
            return html
        }
        runBlocking { ConccurentImageDownloader().downloadImages(images).join() }
        return doc.outerHtml()
    }
}
