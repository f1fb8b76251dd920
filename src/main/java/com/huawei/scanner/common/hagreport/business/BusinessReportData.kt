/*
 * Carries a promotion's identifiers and receipt settings. Every field has a default, so callers
 * can pass only some fields, and the default needReceipt of false makes BusinessBasicReporter skip
 * sending.
 */
package com.huawei.scanner.common.hagreport.business

data class BusinessReportData(
    val activityId: String = "",
    val actionId: String = "",
    val abilityId: String = "",
    val needReceipt: Boolean = false,
    val promotionTraceId: String = "",
    val exposureMonitorLink: String = "",
    val clickMonitorLink: String = "",
    val monitorType: String? = ""
) {
    companion object {
        private const val MONITOR_TYPE_SYNC = "Sync"
    }

    /**
     * Exact, case-sensitive match on "Sync", so a null or empty monitorType gives false.
     */
    fun isMonitorSyncType(): Boolean {
        return monitorType == MONITOR_TYPE_SYNC
    }
}
