/*
 * Describes one banner for reporting: where it links, its ids, whether it is commercial, and its
 * monitor links. Every field defaults to empty or false.
 */
package com.huawei.scanner.common.hagreport.banner

data class BannerReportData(
    val h5Link: String = "",
    val deepLink: String = "",
    val packageName: String = "",
    val activityId: String = "",
    val actionId: String = "",
    val abilityId: String = "",
    val commercialFlag: Boolean = false,
    val exposureMonitorLink: String = "",
    val clickMonitorLink: String = ""
)
