/*
 * Wraps another reporter so that callers always get 0, whatever the wrapped reporter returns.
 */
package com.huawei.scanner.common.hagreport.banner

import android.content.Context
import app.log.Logger as BaseLogger

class ClickBusinessReporter(private val reporter: BusinessReporter) : BusinessReporter {
    override suspend fun report(context: Context, actionType: String, data: BannerReportData): Int? {
        BaseLogger.info(TAG, "report")
        // Delegates to the wrapped reporter; its result is ignored.
        reporter.report(context, actionType, data)
        // This covers the null that the basic reporter returns for banners that are not
        // commercial.
        return 0
    }

    companion object {
        private const val TAG = "ClickBusinessReporter"
    }
}
