package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.ixbeto.digestmodule.model.ContentEntity

/**
 * Hands saved digests to the launcher's HiBoard (the screen left of home). The HiBoard is a
 * vendor launcher that this machine doesn't have: the digests handed over are kept by id and the
 * sends are logged.
 */
class HiBoardManager private constructor() {
    private val entities = LinkedHashMap<String, ContentEntity>()

    fun addEntity(contentEntity: ContentEntity) {
        synchronized(entities) { entities[contentEntity.uniqueId] = contentEntity }
    }

    fun sendLocalUrl(contentEntity: ContentEntity) {
        Logger.info(TAG, "no HiBoard: local page of ${contentEntity.uniqueId} kept")
    }

    fun sendHtmlPath(contentEntity: ContentEntity) {
        Logger.info(TAG, "no HiBoard: saved page of ${contentEntity.uniqueId} kept")
    }

    fun sendThumbnail(thumbnailPath: String?) {
        Logger.info(TAG, "no HiBoard: thumbnail $thumbnailPath kept")
    }

    companion object {
        private const val TAG = "HiBoardManager"
        private val instance = HiBoardManager()

        @JvmStatic
        fun getInstance(): HiBoardManager = instance
    }
}
