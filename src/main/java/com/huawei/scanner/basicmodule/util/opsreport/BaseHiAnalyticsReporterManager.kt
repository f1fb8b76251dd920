/*
 * Base for analytics reporters that holds the injected reporter and database helper and manages
 * one-time setup of the upload endpoint. initBuilder stores the URL, runs refreshConfig unless
 * setup has already happened, then always flushes pending messages through the subclass's
 * sendAllMsgAndClear and clears operationId. resetIsInitialized lets the next initBuilder
 * configure again, and events can be persisted with cacheReportEntityToDb.
 */
package com.huawei.scanner.basicmodule.util.opsreport

import android.content.Context
import android.text.TextUtils

import app.log.Logger
import app.report.UeReporter

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseHiAnalyticsReporterManager : UeReporter, KoinComponent {
    private val reporterDbHelper: HiAnalyticsReporterDbHelper by inject()
    val hiAnalyticsReporterObject: HiAnalyticsReporter by inject()
    var operationId: String = ""
    /**
     * Volatile makes a change made on one thread visible to other threads that call initBuilder.
     */
    @Volatile
    var isInitialized: Boolean = false
    /**
     * Saved by initBuilder so that refreshConfig can later run without an argument.
     */
    private var serverUrlForRefresh: String = ""

    companion object {
        const val OPERATION_ID = "operationId"
        private const val TAG = "BaseHiAnalyticsReporterManager"
        private const val HTTPS_SCHEME = "https://"
        const val OPERATION_REPORT = 0
        const val OPERATION_AND_MAINTENANCE_REPORT = 1

    }

    /**
     * Only logs; events that come with a context are not forwarded here.
     */
    override fun reportEventId(context: Context, eventId: Int) {
        Logger.logInfo(TAG, "reportEventId")
    }

    open fun reportEventMsg(context: Context, eventId: Int, msgId: String?) {
    }

    override fun reportEventJsonObject(context: Context, eventId: Int, jsonObject: JSONObject?) {
        Logger.logInfo(TAG, "reportEventJsonObject")
    }

    abstract fun reportEventMsg(msgId: String?, names: Map<String, String>?)

    abstract fun uploadEventMsg()

    fun resetIsInitialized() {
        isInitialized = false
        Logger.logInfo(TAG, "resetIsInitialized isInitialized:$isInitialized")
    }

    /**
     * 初始化大数据上报
     *
     * @param serverUrl 大数据上报地址
     */
    fun initBuilder(serverUrl: String) {
        Logger.logInfo(TAG, "initBuilder")
        serverUrlForRefresh = serverUrl
        if (!isInitialized) {
            refreshConfig()
        } else {
            Logger.logInfo(TAG, "initBuilder: already init or serverUrl is empty")
        }
        sendAllMsgAndClear()
        operationId = ""
    }

    /**
     * 使用上报地址刷新上报配置，地址缺少 https 前缀时自动补全
     */
    fun refreshConfig() {
        // An empty URL leaves the reporter unconfigured and isInitialized false, so the next
        // initBuilder runs this again.
        if (!TextUtils.isEmpty(serverUrlForRefresh)) {
            if (!serverUrlForRefresh.startsWith(HTTPS_SCHEME)) {
                hiAnalyticsReporterObject.initBuilder(HTTPS_SCHEME + serverUrlForRefresh)
            } else {
                hiAnalyticsReporterObject.initBuilder(serverUrlForRefresh)
            }
            isInitialized = true
        }
    }

    abstract fun sendAllMsgAndClear()

    /**
     * 缓存上报事件到数据库
     */
    suspend fun cacheReportEntityToDb(entity: ReportEntity) {
        reporterDbHelper.insertReport(entity)
    }
}
