package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Records when schedule creation's screen came to its result (the calendar or the date dialog).
 */
class ScheduleCreationTimeRecorder {
    var resultTime: Long = 0
        private set

    fun waitForResult() {
        resultTime = System.currentTimeMillis()
        Logger.info(TAG, "result at $resultTime")
    }

    private companion object {
        const val TAG = "ScheduleCreationTimeRecorder"
    }
}
