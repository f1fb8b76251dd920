package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports a bubble's events (appearance, click, disappearance) to the log, under the reporter's tag.
 */
open class BubbleWidgetReporterImpl(private val tag: String = TAG) : BubbleWidgetReporter {
    override fun reportAppear(packageAndActivityName: String) {
        Logger.info(tag, "appear in $packageAndActivityName")
    }

    override fun reportClick(packageAndActivityName: String, sessionId: String) {
        Logger.info(tag, "click in $packageAndActivityName, session $sessionId")
    }

    override fun reportDisappear(motion: String, packageName: String) {
        Logger.info(tag, "disappear by $motion in $packageName")
    }

    private companion object {
        const val TAG = "BubbleWidgetReporterImpl"
    }
}
