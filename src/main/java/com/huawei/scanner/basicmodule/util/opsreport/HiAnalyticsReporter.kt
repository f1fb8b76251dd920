package com.huawei.scanner.basicmodule.util.opsreport

import app.log.Logger
import com.huawei.hianalytics.process.HiAnalyticsConfig
import com.huawei.scanner.networkmodule.network.HttpClientUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.IOException

/**
 * Collects the analytics events and sends them, as a JSON array, to the collect URL that
 * initBuilder set.
 */
class HiAnalyticsReporter : KoinComponent {
    private var config: HiAnalyticsConfig? = null
    private val pendingEvents = JSONArray()
    private val sendLock = Any()

    /**
     * Sets the collect URL; until then events wait here.
     */
    @Synchronized
    fun initBuilder(serverUrl: String) {
        config = get<HiAnalyticsConfigManagerInterface>().getHiAnalyticsConfig(serverUrl, APP_TAG)
    }

    @Synchronized
    fun onEvent(eventId: String?, values: Map<String, String>?) {
        val event = JSONObject()
            .put(KEY_EVENT_ID, eventId)
            .put(KEY_TIME, System.currentTimeMillis())
            .put(KEY_VALUES, JSONObject(values ?: emptyMap<String, String>()))
        config?.channel?.let { event.put(KEY_CHANNEL, it) }
        pendingEvents.put(event)
    }

    /**
     * Sends the waiting events; they stay for the next try when there is no collect URL or the
     * server can't be reached.
     */
    fun onReport(): Boolean {
        // One report at a time, so each one drops from the front only the events it sent.
        synchronized(sendLock) {
            val (url, body) = synchronized(this) {
                val collectUrl = config?.collectURL
                if (collectUrl.isNullOrEmpty() || pendingEvents.length() == 0) {
                    return false
                }
                collectUrl to pendingEvents.toString()
            }
            val request = Request.Builder().url(url).post(body.toRequestBody(JSON_TYPE.toMediaType())).build()
            return try {
                HttpClientUtil.getHttpsClientWithLog().newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        synchronized(this) {
                            repeat(JSONArray(body).length()) { pendingEvents.remove(0) }
                        }
                    }
                    Logger.info(TAG, "onReport code: ${response.code}")
                    response.isSuccessful
                }
            } catch (e: IOException) {
                Logger.error(TAG, "onReport failed")
                false
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, "onReport bad collect url")
                false
            }
        }
    }

    companion object {
        private const val TAG = "HiAnalyticsReporter"
        private const val APP_TAG = "ixbeto"
        private const val JSON_TYPE = "application/json; charset=utf-8"
        private const val KEY_EVENT_ID = "eventId"
        private const val KEY_TIME = "time"
        private const val KEY_VALUES = "values"
        private const val KEY_CHANNEL = "channel"
    }
}
