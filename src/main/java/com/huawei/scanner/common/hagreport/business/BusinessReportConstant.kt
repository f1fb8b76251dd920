/*
 * Shares a single constant of 400, named as a click jitter interval.
 */
package com.huawei.scanner.common.hagreport.business

object BusinessReportConstant {
    const val BUSINESS_CLICK_JITTER_INTERVAL = 400L
}
