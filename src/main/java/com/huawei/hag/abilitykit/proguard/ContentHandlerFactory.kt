package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.model.DigestData

/**
 * The handlers of digests that came from the cloud: "LOCAL" makes a saved page's local copy again
 * with the saver of its app and stores the row.
 */
object ContentHandlerFactory {
    interface ContentHandler {
        fun handle(contentEntity: ContentEntity)
    }

    fun getHandler(type: String): ContentHandler? = if (type == "LOCAL") LocalHandler else null

    private object LocalHandler : ContentHandler {
        override fun handle(contentEntity: ContentEntity) {
            val generator = DigestGeneratorFactory.create(DigestData(packageName = contentEntity.source ?: ""))
            // The savers make the page on the row they are given.
            generator?.generateFrom(contentEntity) ?: return
            Logger.info("ContentHandlerFactory", "local page made again: ${DigestDatabase.getDigestDao().update(contentEntity)}")
        }
    }
}
