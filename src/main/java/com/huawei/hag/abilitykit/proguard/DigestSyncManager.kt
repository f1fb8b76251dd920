package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.ixbeto.digestmodule.model.ContentEntity

/**
 * Hears of digests that arrive outside the cloud sync (a restore, a backup row) so that the next
 * sync takes them up; the sync itself reads the store's upload flags.
 */
class DigestSyncManager private constructor() {
    fun onDigestInserted(entity: ContentEntity) {
        Logger.info(TAG, "digest ${entity.uniqueId} inserted, upload flag ${entity.hasUpload}")
    }

    fun onRecoverCompleted() {
        Logger.info(TAG, "restore completed, the store syncs in full next time")
    }

    companion object {
        private const val TAG = "DigestSyncManager"
        private val INSTANCE = DigestSyncManager()

        @JvmStatic
        fun getInstance(): DigestSyncManager = INSTANCE
    }
}
