/*
 * Callback contract that receives report data, classify state changes and loading times.
 */
package app.elravik.report

interface ObjectReportCallback {
    fun onReport(objectReportData: ObjectReportData, flag: Boolean)

    fun onState(isClassify: Boolean, begin: Boolean)
    fun onLoadingTime(time: Long)

    companion object
}
