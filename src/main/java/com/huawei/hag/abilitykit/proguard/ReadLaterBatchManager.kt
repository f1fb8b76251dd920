package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The reports of the Read later list's batch management (select, delete, cancel, upgrade the
 * cloud storage): written to the log.
 */
class ReadLaterBatchManager {
    fun reportEvent(event: String) {
        Logger.info(TAG, "batch event: $event")
    }

    fun reportSelectCount(count: Int) {
        Logger.info(TAG, "batch select count: $count")
    }

    fun reportCancel() {
        Logger.info(TAG, "batch cancel")
    }

    private companion object {
        const val TAG = "ReadLaterBatchManager"
    }
}
