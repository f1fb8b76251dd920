/*
 * Immutable report record holding category, optional name and source, petal view, loading time and
 * window mode.
 */
package app.elravik.report

import com.huawei.scanner.hwclassify.bean.PetalViewBean

data class ObjectReportData (
    val category: Int,
    val name: String?,
    val source: String?,
    val petalViewBean: PetalViewBean?,
    val loadingTime: Long,
    val windowMode: String?
)
