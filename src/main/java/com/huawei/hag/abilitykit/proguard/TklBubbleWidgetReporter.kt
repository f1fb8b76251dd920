package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports the share-code bubble's events: its appearance, the product shown and the click.
 */
class TklBubbleWidgetReporter : BubbleWidgetReporter {
    override fun reportAppear(packageAndActivityName: String) {
        Logger.info(TAG, "appear in $packageAndActivityName")
    }

    override fun reportClick(packageAndActivityName: String, sessionId: String) {
        Logger.info(TAG, "click in $packageAndActivityName, session $sessionId")
    }

    override fun reportDisappear(motion: String, packageName: String) {
        Logger.info(TAG, "disappear by $motion in $packageName")
    }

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
