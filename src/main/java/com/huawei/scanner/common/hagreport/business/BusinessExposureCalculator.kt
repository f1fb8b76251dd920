/*
 * Times a promotion's exposure: startExposure stores the current UTC millis, and each read of
 * exposureDuration subtracts that value from the time of the read.
 */
package com.huawei.scanner.common.hagreport.business

import app.log.Logger
import java.time.Clock

class BusinessExposureCalculator {
    companion object {
        private const val TAG = "BusinessExposureCalculator"

        private const val DEFAULT_EXPOSURE_AREA = 100
    }

    /**
     * Stays 0 until startExposure is called, so a duration read before then equals the raw epoch
     * millis.
     */
    private var exposureStartTime = 0L

    fun copy() = BusinessExposureCalculator().also {
        it.exposureStartTime = this.exposureStartTime
    }

    val exposureDuration: Long
        get() = Clock.systemUTC().millis() - exposureStartTime

    fun startExposure() {
        exposureStartTime = Clock.systemUTC().millis()
        Logger.logInfo(TAG, "startExposure time: $exposureStartTime")
    }

    val exposureArea: Int
        get() = DEFAULT_EXPOSURE_AREA
}
