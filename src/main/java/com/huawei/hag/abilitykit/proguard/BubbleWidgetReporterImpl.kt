package com.huawei.hag.abilitykit.proguard

import app.bubble.BubbleTracker
import app.log.Logger

/**
 * Reports a bubble's events (appearance, click, disappearance) to the log, under the reporter's tag.
 */
open class BubbleWidgetReporterImpl(private val tag: String = TAG) : BubbleWidgetReporter, BubbleTracker {
    override fun reportAppear(packageAndActivityName: String) {
        Logger.info(tag, "appear in $packageAndActivityName")
    }

    override fun reportClick(packageAndActivityName: String, sessionId: String) {
        Logger.info(tag, "click in $packageAndActivityName, session $sessionId")
    }

    override fun reportDisappear(motion: String, packageName: String) {
        Logger.info(tag, "disappear by $motion in $packageName")
    }

    /**
     * The bubble widget tracks its showing by the app's package name.
     */
    override fun trackEvent(eventId: String) {
        reportAppear(eventId)
    }

    /**
     * The bubble widget tracks its going as the motion ("1" by itself, "2" by a touch outside).
     */
    override fun trackEventWithValue(eventId: String, value: String) {
        reportDisappear(eventId, value)
    }

    private companion object {
        const val TAG = "BubbleWidgetReporterImpl"
    }
}
