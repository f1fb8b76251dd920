package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports a bubble's events (appearance, click, disappearance) to the log.
 */
class BubbleWidgetReporterImpl : BubbleWidgetReporter {
    override fun reportAppear(packageAndActivityName: String) {
        Logger.info(TAG, "appear in $packageAndActivityName")
    }

    override fun reportClick(packageAndActivityName: String, sessionId: String) {
        Logger.info(TAG, "click in $packageAndActivityName, session $sessionId")
    }

    override fun reportDisappear(motion: String, packageName: String) {
        Logger.info(TAG, "disappear by $motion in $packageName")
    }

    private companion object {
        const val TAG = "BubbleWidgetReporterImpl"
    }
}
