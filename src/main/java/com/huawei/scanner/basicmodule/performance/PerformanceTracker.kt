/*
 * Logs the time elapsed between named stages of a use case, keeping the timestamp of the last
 * tracked stage for each use case key in a concurrent map. startTrack clears the key and records a
 * baseline, track logs the time since the previous stage and moves the baseline forward, and
 * stopTrack logs a last interval and then drops the key so the next run starts fresh.
 */
package com.huawei.scanner.basicmodule.performance

import app.log.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * 用于实时测试耗时情况
 *
 */
class PerformanceTracker {
    companion object {
        const val TAG : String = "PerformanceTracker"

        const val MAIN_DETECT : String = "[MainDetect]"
        const val PRIVACY_AREAS_DETECT : String = "[PrivacyAreasDetect]"
        const val OCR_DETECT : String = "[OcrDetect]"
        const val MULTI_OBJECT_DETECT : String = "[MultiObjectDetect]"
        const val QR_CODE_DETECT : String = "[QrCodeDetect]"
    }

    private val performanceMap: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    /**
     * Removing the key first means a timestamp left by an unfinished run is never counted, so this
     * stage is logged as "tracking" with no cost.
     */
    fun startTrack(useCase: String, stage: String) {
        performanceMap.remove(useCase)
        track(useCase, stage)
    }

    fun stopTrack(useCase: String, stage: String) {
        track(useCase, stage)
        performanceMap.remove(useCase)
    }

    /**
     * Example: start at 1000 ms, then track at 1250 ms logs "cost 250 ms", and a further stage at
     * 1400 ms logs 150 ms, because each call overwrites the stored time. The ?: fallback gives 0
     * ms if the key disappears between the check and the read.
     */
    fun track(useCase: String, stage: String) {
        val curtime = System.currentTimeMillis()
        if (!performanceMap.containsKey(useCase)) {
            Logger.logInfo(TAG, "$useCase $stage tracking") 
        } else {
            val alivetime = curtime - (performanceMap[useCase] ?: curtime)
            Logger.logInfo(TAG, "$useCase $stage : cost $alivetime ms")
        }
        performanceMap[useCase] = curtime
    }
}
