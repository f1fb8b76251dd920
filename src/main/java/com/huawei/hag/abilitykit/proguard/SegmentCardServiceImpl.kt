package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The segment card's report helper, one for the app (a Koin single): report() records one click
 * of the card's select-all footer button in the log, where this build's reporters write.
 */
class SegmentCardServiceImpl {
    private var clickCount = 0

    fun report() {
        clickCount++
        Logger.logInfo(TAG, "segment card select all clicked, count: $clickCount")
    }

    companion object {
        private const val TAG = "SegmentCardServiceImpl"
    }
}
