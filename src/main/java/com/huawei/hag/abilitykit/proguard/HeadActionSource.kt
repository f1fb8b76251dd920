package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports of the segment card's chip guide: shown, and dismissed (how, and after how many ms).
 */
class HeadActionSource {
    fun reportGuideShow() {
        Logger.logInfo(TAG, "chip guide shown")
    }

    fun reportGuideDismiss(way: String, duration: Long) {
        Logger.logInfo(TAG, "chip guide dismissed by $way after $duration ms")
    }

    companion object {
        private const val TAG = "HeadActionSource"
    }
}
