package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports the express bubble's events and whether the copied text was a tracking number.
 */
class ExpressBubbleWidgetReporter : BubbleWidgetReporter, MatchResultReporter {
    override fun reportAppear(packageAndActivityName: String) {
        Logger.info(TAG, "appear in $packageAndActivityName")
    }

    override fun reportClick(packageAndActivityName: String, sessionId: String) {
        Logger.info(TAG, "click in $packageAndActivityName, session $sessionId")
    }

    override fun reportDisappear(motion: String, packageName: String) {
        Logger.info(TAG, "disappear by $motion in $packageName")
    }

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
