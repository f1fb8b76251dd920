/*
 * Wraps an abstract cloud request so that it carries a PKI token head map, and retries once with a
 * refreshed token when the subclass reports the response body as expired. The suspend entry point
 * runs each request on the IO dispatcher and stores the final status code and message in shared
 * fields. Where subclasses supply a report type, it also reports error codes and elapsed time. A
 * blocking variant runs the suspend path on the UI scope and waits a bounded time for the result.
 */
package com.huawei.ixbeto.pkimodule.business

import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.async.SimpleSettableFuture
import com.huawei.ixbeto.pkimodule.PkiTokenManager
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class HwCloudRequestPkiWrapper<T, K> : KoinComponent {
    companion object {
        private const val DEFAULT_SUCCESS_CODE = 200
        private const val DEFAULT_FAIL_CODE = 400
        private const val MAX_WAIT_MILLISECONDS = 8000L
    }

    abstract val requestHeadKey: String
    abstract val tag: String

    /**
     * Resolved eagerly by get() when the object is constructed, while the scope and reporter are
     * resolved lazily on first use.
     */
    private val pkiTokenManager: PkiTokenManager = get()
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val operationReporter: OperationReporter by inject()

    /**
     * Overwritten on every call through setResponseMsg, so concurrent calls on one instance share
     * and overwrite these values.
     */
    var responseCode = DEFAULT_SUCCESS_CODE
    var responseMsg = ""

    suspend fun getHeadMap() = pkiTokenManager.getRequestHeadMapWithPkiToken(requestHeadKey)

    suspend fun requestForCloudResultWithPki(requestParam: K, requestHead: Map<String, String>? = null): T? {
        Logger.logInfo(tag, "requestForCloudResultWithPki enter")
        val startTime = System.currentTimeMillis()
        val reportType = getOperationReportType()
        var body: T? = null
        var responseData: Response<T>? = null
        try {
            withContext(Dispatchers.IO) {
                // A caller-supplied head is used only for the first attempt; the retry always
                // builds a fresh head map.
                val head = requestHead ?: getHeadMap()
                responseData = this@HwCloudRequestPkiWrapper.requestForCloudResult(head, requestParam)
            }
            Logger.logInfo(tag, "requestForCloudResultWithPki first response: ${responseData?.isSuccessful}")
            // An unsuccessful response yields a null body, which skips the expiry check and the
            // retry.
            body = if (responseData?.isSuccessful == true) responseData?.body else null

            // Expired token: refresh it and retry once with a fresh head map
            if (body != null && isTokenExpired(body)) {
                val resultCode = getReportResultCode(body)
                // The expired-token code is reported only when both the report type and the result
                // code are non-empty.
                if (reportType.isNotEmpty() && resultCode.isNotEmpty()) {
                    operationReporter.reportHttpOrSdkErrorCode(reportType, resultCode)
                }
                pkiTokenManager.refreshPkiToken()
                withContext(Dispatchers.IO) {
                    responseData = requestForCloudResult(getHeadMap(), requestParam)
                }
                Logger.logInfo(tag, "requestForCloudResultWithPki second response: ${responseData?.isSuccessful}")
                // If the retry fails, body keeps the expired first body rather than becoming null.
                if (responseData?.isSuccessful == true) {
                    body = responseData?.body
                }
            }
            // The code comes from the last response made; a null response records 400 with an
            // empty message.
            setResponseMsg(
                responseData?.code ?: DEFAULT_FAIL_CODE,
                responseData?.message ?: ""
            )
        } catch (ioException: IOException) {
            Logger.error(tag, "requestForCloudResultWithPki IOException: ${ioException.message}")
            setResponseMsg(DEFAULT_FAIL_CODE, "IOException")
        } catch (e: Throwable) {
            Logger.error(tag, "requestForCloudResultWithPki Exception")
            setResponseMsg(DEFAULT_FAIL_CODE, "Exception")
        }
        Logger.logInfo(tag, "requestForCloudResultWithPki end")
        // Elapsed time is reported on success and on failure alike, including the retry.
        if (reportType.isNotEmpty()) {
            operationReporter.reportStepTimeRequired(reportType, System.currentTimeMillis() - startTime)
        }
        return body
    }

    fun syncRequestForCloudResultWithPki(requestParam: K): T? {
        Logger.logInfo(tag, "syncRequestForCloudResultWithPki enter")
        val settableFuture = SimpleSettableFuture<T?>(tag)
        uiScope.launch {
            settableFuture.set(requestForCloudResultWithPki(requestParam))
        }
        val response: T? = try {
            // Blocks the calling thread for up to 8000 ms; an IllegalStateException from the wait
            // yields null, and the launched request is not cancelled here.
            settableFuture.getOrThrowWithTimeout(MAX_WAIT_MILLISECONDS, TimeUnit.MILLISECONDS)
        } catch (e: IllegalStateException) {
            Logger.error(tag, "syncRequestForCloudResultWithPki fail")
            null
        }
        Logger.logInfo(tag, "syncRequestForCloudResultWithPki end")
        return response
    }

    private fun setResponseMsg(responseCode: Int, responseMsg: String) {
        val operationReportType = getOperationReportType()
        // For example, code 200 is never reported, while code 400 with report type "X" reports
        // "400".
        if (operationReportType.isNotEmpty() && responseCode != DEFAULT_SUCCESS_CODE) {
            operationReporter.reportHttpOrSdkErrorCode(operationReportType, responseCode.toString())
        }
        this.responseCode = responseCode
        this.responseMsg = responseMsg
    }

    abstract suspend fun requestForCloudResult(heads: Map<String, String>, requestParam: K): Response<T>?

    abstract fun isTokenExpired(data: T): Boolean

    /**
     * The empty default turns off all time and error-code reporting.
     */
    open fun getOperationReportType(): String = ""

    open fun getReportResultCode(data: T): String = ""
}
