package com.huawei.hag.abilitykit.proguard

/**
 * Reports the privacy protect bubble's events.
 */
class PrivacyBubbleWidgetReporter : BubbleWidgetReporterImpl(TAG) {
    private companion object {
        const val TAG = "PrivacyBubbleWidgetReporter"
    }
}
