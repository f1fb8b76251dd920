package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports the pictures extraction screen's events (selections, save and share, exit, time shown)
 * to the log.
 */
class PicturesExtractionReporter {
    fun report(action: String, total: Int, selected: Int) {
        Logger.info(TAG, "$action: $selected of $total")
    }

    fun reportSelectAll(action: String, total: Int, selected: Int) {
        Logger.info(TAG, "select all $action: $selected of $total")
    }

    fun reportSelection(isSelected: Boolean) {
        Logger.info(TAG, "selection $isSelected")
    }

    fun track(action: String) {
        Logger.info(TAG, "detail $action")
    }

    fun reportExit(from: String, to: String, selected: Int, total: Int) {
        Logger.info(TAG, "exit by $from to $to: $selected of $total")
    }

    fun reportDuration(duration: Long) {
        Logger.info(TAG, "duration $duration")
    }

    private companion object {
        const val TAG = "PicturesExtractionReporter"
    }
}
