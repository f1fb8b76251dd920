package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The usage records of the music recognition window (no report event of the app names them, so
 * they go to the log).
 */
class MusicRecognitionReporter {
    fun reportQuickModeChanged(isChecked: Boolean) {
        Logger.info(TAG, "quick mode $isChecked")
    }

    fun reportSwipe(direction: String) {
        Logger.info(TAG, "swipe $direction")
    }

    fun reportAutoStart(item: MusicRecognitionCard) {
        Logger.info(TAG, "auto start ${item.packageName}")
    }

    fun reportCardShow(item: MusicRecognitionCard, cardType: String) {
        Logger.info(TAG, "card show ${item.packageName}, $cardType")
    }

    fun reportCardClick(item: MusicRecognitionCard, from: String) {
        Logger.info(TAG, "card click ${item.packageName}, $from")
    }

    fun reportStatus(status: String) {
        Logger.info(TAG, "status $status")
    }

    companion object {
        private const val TAG = "MusicRecognitionReporter"
    }
}
