/*
 * Sends usage events to the injected reporter on its own background thread, so callers only post
 * and return. Both post methods queue tasks on one Handler, and the tasks run one at a time in
 * posting order. If ReporterConfig.reporterTag is set when a task runs, it is attached as
 * sessionID.
 */
package com.huawei.base.report

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.log.Logger
import app.report.ReporterConfig
import app.report.UeReporterManager
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReportScheduler : KoinComponent {
    private val reportThread: HandlerThread
    private val handler: Handler
    /**
     * Resolved through Koin on first access, which happens on the report thread inside a send.
     */
    private val reportService: UeReporterManager by inject<UeReporterManager>()

    init {
        reportThread = HandlerThread("ReportThread")
        reportThread.start()
        handler = Handler(reportThread.looper)
    }

    fun postReport(context: Context, eventId: Int) {
        Logger.debug(TAG, "post report eventId: {$eventId}")
        handler.post {sendReport(context, eventId)}
    }

    fun postReportWithJson(context: Context, eventId: Int, jsonObject: JSONObject) {
        Logger.debug(TAG, "post report eventId: {$eventId}")
        // The JSON object is read when the task runs, not when it is posted.
        handler.post {sendReportWithJson(jsonObject, context, eventId)}
    }

    private fun sendReport(context: Context, eventId: Int) {
        if (ReporterConfig.reporterTag != null) {
            val jsonObject = JSONObject()
            jsonObject.put("sessionID", ReporterConfig.reporterTag)
            reportService.reportEventJsonObject(context, eventId, jsonObject)
        } else {
            reportService.reportEventId(context, eventId)
        }
    }

    private fun sendReportWithJson(jsonObject: JSONObject, context: Context, eventId: Int) {
        var tmpJsonObject: JSONObject = jsonObject
        try {
            if (ReporterConfig.reporterTag != null) {
                // Copying through a string round trip adds sessionID to the copy and leaves the
                // caller's object unchanged.
                tmpJsonObject = JSONObject(jsonObject.toString())
                tmpJsonObject.put("sessionID", ReporterConfig.reporterTag)
            }
            reportService.reportEventJsonObject(context, eventId, tmpJsonObject)
        } catch (e: JSONException) {
            Logger.error(TAG, "JSONException")
            // The event is still sent without sessionID: the caller's object if the copy failed,
            // otherwise the copy.
            reportService.reportEventJsonObject(context, eventId, tmpJsonObject)
        }
    }

    companion object {
        private const val TAG = "ReportScheduler"
    }
}
