/*
 * Turns off reporting from the analytics SDK's default instance through HiAnalyticsManager; it
 * keeps no state.
 */
package com.huawei.scanner.basicmodule.util.opsreport

import com.huawei.hianalytics.process.HiAnalyticsManager

import app.log.Logger

object HiAnalyticReporterSwitcher {
    private const val TAG = "HiAnalyticReporterSwitcher"

    /**
     * 禁止上报默认实例数据
     */
    fun disableHiAnalyticDefaultPoint() {
        Logger.logInfo(TAG, "disableHiAnalytic")
        HiAnalyticsManager.disableDefaultInstanceReport()
    }
}
