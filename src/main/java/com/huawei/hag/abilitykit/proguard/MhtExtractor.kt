package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64

/**
 * Takes the page out of a saved web archive (MHTML, a MIME message): writes its first text/html
 * part, decoded (quoted-printable or base64), to the given path and answers the page's SHA-256,
 * or null when the archive holds no page.
 */
object MhtExtractor {
    fun extract(mhtData: ByteArray, htmlPath: String, contentEntity: ContentEntity): String? {
        val html = findHtml(String(mhtData, Charsets.ISO_8859_1))
        if (html.isNullOrBlank()) {
            Logger.error("MhtExtractor", "no page in the archive of ${contentEntity.uniqueId}")
            return null
        }
        File(htmlPath).apply { parentFile?.mkdirs() }.writeText(html)
        return Encrypt.getSHA256String(html)
    }

    private fun findHtml(mht: String): String? {
        val boundary = Regex("boundary=\"?([^\";\\r\\n]+)\"?", RegexOption.IGNORE_CASE).find(mht)?.groupValues?.get(1)
        val parts = if (boundary == null) listOf(mht) else mht.split("--$boundary")
        for (part in parts) {
            val split = Regex("\\r?\\n\\r?\\n").find(part) ?: continue
            val headers = part.substring(0, split.range.first).lowercase()
            if (!headers.contains("content-type: text/html")) {
                continue
            }
            val body = part.substring(split.range.last + 1)
            val bytes = when {
                headers.contains("quoted-printable") -> decodeQuotedPrintable(body)
                headers.contains("base64") -> Base64.getMimeDecoder().decode(body.trim())
                else -> body.toByteArray(Charsets.ISO_8859_1)
            }
            val charset = Regex("charset=\"?([\\w-]+)").find(headers)?.groupValues?.get(1) ?: "utf-8"
            return String(bytes, charset(charset))
        }
        return null
    }

    private fun decodeQuotedPrintable(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        val source = text.replace(Regex("=\\r?\\n"), "")
        var i = 0
        while (i < source.length) {
            val c = source[i]
            if (c == '=' && i + 2 < source.length) {
                out.write(source.substring(i + 1, i + 3).toInt(16))
                i += 3
            } else {
                out.write(c.code)
                i++
            }
        }
        return out.toByteArray()
    }
}
