package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The reports of the saved digests (the favorites bubble, the detail screen's save, remove and
 * open): written to the log.
 */
class DigestReporter {
    fun reportFavoritesBubble(source: String, type: String) {
        log("favorites bubble $type: $source")
    }

    fun reportAction(action: String, syncOpen: Boolean, sourceType: String, count: Int, selectAll: Boolean, entrance: Int) {
        log("detail action $action sync=$syncOpen type=$sourceType count=$count all=$selectAll entrance=$entrance")
    }

    fun reportDelete(source: String, category: String, sourceType: String, syncOpen: Boolean, position: String, entrance: Int) {
        log("detail delete $source category=$category type=$sourceType sync=$syncOpen position=$position entrance=$entrance")
    }

    fun reportSave(source: String, category: String, sourceType: String, result: String, jumpType: String, entrance: Int) {
        log("detail open $source category=$category type=$sourceType result=$result jump=$jumpType entrance=$entrance")
    }

    fun reportPackageName(packageName: String) {
        log("handoff from $packageName")
    }

    private fun log(message: String) {
        Logger.info("DigestReporter", message)
    }
}
