package com.huawei.scanner.basicmodule.util.opsreport

import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.get

/**
 * Sends the app's analytics events: straight to the reporter once it is set up, through the
 * database before that.
 */
class HiAnalyticsReporterManager : BaseHiAnalyticsReporterManager() {
    private val ioScope = CoroutineScope(Dispatchers.IO)

    override fun reportEventMsg(msgId: String?, names: Map<String, String>?) {
        if (isInitialized) {
            hiAnalyticsReporterObject.onEvent(msgId, names)
            return
        }
        val eventMsg = JSONObject(names ?: emptyMap<String, String>()).toString()
        ioScope.launch {
            cacheReportEntityToDb(ReportEntity(0, msgId, eventMsg))
        }
    }

    override fun uploadEventMsg() {
        ioScope.launch {
            hiAnalyticsReporterObject.onReport()
        }
    }

    /**
     * Hands the cached events to the reporter, in the order they came, and empties the cache.
     */
    override fun sendAllMsgAndClear() {
        if (!isInitialized) {
            return
        }
        ioScope.launch {
            val dbHelper = get<HiAnalyticsReporterDbHelper>()
            val cached = dbHelper.queryAllReport()
            cached.forEach { hiAnalyticsReporterObject.onEvent(it.eventId, toValues(it.eventMsg)) }
            dbHelper.deleteReport(cached)
            Logger.info(TAG, "sendAllMsgAndClear count: ${cached.size}")
            hiAnalyticsReporterObject.onReport()
        }
    }

    private fun toValues(eventMsg: String?): Map<String, String> {
        val values = LinkedHashMap<String, String>()
        try {
            val json = JSONObject(eventMsg ?: return values)
            json.keys().forEach { values[it] = json.optString(it) }
        } catch (e: JSONException) {
            Logger.error(TAG, "cached event is not json")
        }
        return values
    }

    companion object {
        private const val TAG = "HiAnalyticsReporterManager"
    }
}
