package com.huawei.hag.abilitykit.proguard

import app.elravik.report.ObjectReportData

/**
 * Reports of the object page: the sheet's moves, the time shown and the recognised object.
 */
interface ObjectReporter {
    fun reportScreenChange(isUp: Boolean, isFullScreen: Boolean)

    fun reportDuration(startTime: Long)

    fun reportObject(objectReportData: ObjectReportData)
}
