package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Logs each order detection of schedule creation: its return code, where it ran (local or cloud), whether it timed
 * out, how long it took and the scene found.
 */
class CalendarLogger {
    fun logResult(returnCode: Int?, type: String, isTimeout: Boolean, startTime: Long, sceneType: Int? = null) {
        Logger.info(
            TAG, "$type detection: returnCode $returnCode, timeout $isTimeout, " +
                    "${System.currentTimeMillis() - startTime} ms, sceneType $sceneType"
        )
    }

    private companion object {
        const val TAG = "CalendarLogger"
    }
}
