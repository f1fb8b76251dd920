/*
 * Contract for sending a banner report, with the two action type names callers pass in.
 */
package com.huawei.scanner.common.hagreport.banner

import android.content.Context

interface BusinessReporter {
    suspend fun report(context: Context, actionType: String, data: BannerReportData): Int?
    companion object {
        const val ACTION_TYPE_EXPOSURE = "EXPOSURE"
        const val ACTION_TYPE_USE = "USE"
    }
}
