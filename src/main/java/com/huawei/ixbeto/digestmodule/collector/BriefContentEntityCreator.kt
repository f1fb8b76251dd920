/*
 * Creates brief digest entities whose HTML page is generated locally from the description. create
 * builds the base entity, wraps the escaped description in a page and writes it under a random
 * file name. The file URL and the page's SHA-256 digest are set only when the write succeeds.
 */
package com.huawei.ixbeto.digestmodule.collector

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.AbstractContentEntityCreator
import com.huawei.hag.abilitykit.proguard.DigestPaths
import com.huawei.hag.abilitykit.proguard.HtmlUtil
import app.log.Logger
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.ixbeto.hitouchcommon.common.util.Encrypt
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import java.util.UUID

/**
 * Brief item creator, implement its own html generation strategy.
 */
public class BriefContentEntityCreator : AbstractContentEntityCreator() {
    /**
     * Ignores the passed entity: it sets creator type 4 and returns a new empty ContentEntity.
     */
    override fun processEntity(entity: ContentEntity): ContentEntity {
        setCreatorType(4)
        return ContentEntity()
    }

    public override suspend fun create(digestData: DigestData): ContentEntity {
        val contentEntity: ContentEntity = buildEntity(digestData)
        val description = contentEntity.description
        if (!description.isNullOrBlank()) {
            // htmlEncode escapes markup so the description shows literally, e.g. "<b>" becomes
            // "&lt;b&gt;".
            val containerBody = "<div><p>" + TextUtils.htmlEncode(description) + "</p></div>"
            val urlHeader = HtmlUtil.buildHtml(contentEntity.title, "", containerBody)
            // A fresh UUID per call keeps separate entities from overwriting each other's page
            // file.
            val localGeneratedFilePath = DigestPaths.localHtmlDir + UUID.randomUUID()
            FileUtil.createDir(DigestPaths.rootDir + "localhtml")
            // If writing fails, localUrl and htmlDigest keep whatever buildEntity set.
            if (HtmlUtil.writeFile(urlHeader, localGeneratedFilePath, "utf-8")) {
                val htmlDigest = Encrypt.getSHA256String(urlHeader)
                contentEntity.localUrl = "file://$localGeneratedFilePath"
                contentEntity.htmlDigest = htmlDigest
            }
        } else {
            Logger.warn("Digest_BriefHtmlGenerator", "the description is null, not create html")
        }
        return contentEntity
    }
}
