package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports the express bubble's events and whether the copied text was a tracking number.
 */
class ExpressBubbleWidgetReporter : BubbleWidgetReporterImpl(TAG), MatchResultReporter {
    override fun reportMatchResult(resultState: String) {
        Logger.info(TAG, "match result: $resultState")
    }

    fun report(packageAndActivityName: String, detail: String) {
        Logger.info(TAG, "express opened from $packageAndActivityName $detail")
    }

    private companion object {
        const val TAG = "ExpressBubbleWidgetReporter"
    }
}
