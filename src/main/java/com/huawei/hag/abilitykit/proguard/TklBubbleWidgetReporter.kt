package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports the share-code bubble's events: its appearance, the product shown and the click.
 */
class TklBubbleWidgetReporter : BubbleWidgetReporterImpl(TAG) {
    fun reportExposure(packageAndActivityName: String, itemId: String) {
        Logger.info(TAG, "product $itemId shown in $packageAndActivityName")
    }

    fun reportClick(packageAndActivityName: String, itemName: String, itemId: String) {
        Logger.info(TAG, "product $itemId ($itemName) clicked in $packageAndActivityName")
    }

    private companion object {
        const val TAG = "TklBubbleWidgetReporter"
    }
}
