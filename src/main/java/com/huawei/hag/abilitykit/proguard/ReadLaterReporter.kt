package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The reports of the Read later screens (tips, dialogs, deletes, jumps to the saving app, the
 * favorites bubble): written to the log.
 */
class ReadLaterReporter {
    fun reportCloudSyncDialog(action: String) {
        log("cloud sync dialog: $action")
    }

    fun reportCreateShortcutTips(action: String) {
        log("create shortcut tips: $action")
    }

    fun reportOpenCloudSyncTips(action: String) {
        log("open cloud sync tips: $action")
    }

    fun reportStorageNotEnoughTips(action: String) {
        log("storage not enough tips: $action")
    }

    fun reportDeleteDialog(action: String, deleteCloud: Boolean, position: String, count: Int, selectAll: Boolean, entrance: Int) {
        log("delete dialog: $action cloud=$deleteCloud position=$position count=$count all=$selectAll entrance=$entrance")
    }

    fun reportDeleteItem(source: String, category: String, position: String, deleteCloud: Boolean, sourceType: String, entrance: Int) {
        log("delete item: $source category=$category position=$position cloud=$deleteCloud type=$sourceType entrance=$entrance")
    }

    fun reportThirdAppJump(source: String, category: String, result: String, target: String, type: String, entrance: Int) {
        log("third app jump: $source category=$category result=$result target=$target type=$type entrance=$entrance")
    }

    fun reportClick(source: String, category: String) {
        log("bubble click: $source category=$category")
    }

    private fun log(message: String) {
        Logger.info(TAG, message)
    }

    private companion object {
        const val TAG = "ReadLaterReporter"
    }
}
