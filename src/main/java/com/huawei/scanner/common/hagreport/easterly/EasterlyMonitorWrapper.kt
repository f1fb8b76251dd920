/*
 * Sends monitoring requests to URLs whose placeholders are filled with the current time in seconds
 * or milliseconds and a URL-encoded user agent. Both public calls go through fetchResponse, which
 * checks easterly support, splits the URL into a base and a path, and runs a blocking Retrofit
 * GET. callEasterlyMonitor runs the request in a background scope without waiting. syncCallMonitor
 * waits up to 2000 ms and reads the redirect target. Failures end in null rather than a thrown
 * exception.
 */
package com.huawei.scanner.common.hagreport.easterly

import android.net.Uri
import app.log.Logger
import com.huawei.scanner.common.UserAgentHelper
import com.huawei.scanner.networkmodule.network.NetWorkApi
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import retrofit2.Response

/**
 * 上报包装器
 *
 */
class EasterlyMonitorWrapper : KoinComponent {
    /**
     * Resolved from Koin on first use; the requests launched by callEasterlyMonitor run in this
     * scope.
     */
    private val workScope: CoroutineScope by lazy { getKoin().get(named("Coroutine_Scope_Work")) }

    private val easterlyMonitorHelper: EasterlyMonitorHelper by lazy { getKoin().get() }

    /**
     * Returns the Location header only when the monitor answers 302 within 2000 ms. Timeout, no easterly
     * support, an unmatched URL or a failed request all give null.
     */
    suspend fun syncCallMonitor(url: String): String? {
        return withTimeoutOrNull(SYNC_CALL_MAX_TIME) {
            // The call's own timeout is passed as well, because execute() blocks and does not stop
            // when the coroutine timeout cancels it.
            val response = fetchResponse(url, SYNC_CALL_MAX_TIME)
            Logger.info(TAG, "syncCallMonitor result: ${response?.code()}")
            return@withTimeoutOrNull if (response?.code() == SYNC_STATUS_CODE) {
                // OkHttp header lookup ignores case, so a "Location" header is found too.
                response.headers()["location"]
            } else {
                null
            }
        }
    }

    /**
     * Returns at once; the Job lets callers wait for or cancel the request, and actionType is used
     * only in the log.
     */
    fun callEasterlyMonitor(url: String, actionType: String): Job {
        return workScope.launch {
            val response = fetchResponse(url)
            Logger.info(TAG, "callEasterlyMonitor $actionType result: ${response?.code()}")
        }
    }

    private fun fetchResponse(url: String, callTimeout: Long? = null): Response<ResponseBody>? {
        if (!easterlyMonitorHelper.isSupportEasterly()) {
            // 当前不支持easterly，直接返回null
            return null
        }
        var response: Response<ResponseBody>? = null
        val replacedUrl = replacePlaceHolder(url)
        val regex = Regex(EASTERLY_URL_REGEX)
        val groupValues = regex.find(replacedUrl)?.groupValues ?: emptyList()
        if (groupValues.size == URL_PART_SIZE) {
            val baseUrl = groupValues[BASE_URL_INDEX]
            val path = groupValues[PATH_INDEX]
            val reqApi = NetWorkApi.createApi(EasterlyRequestApi::class.java, baseUrl)
            val call = reqApi?.callMonitor(path)
            try {
                // Only syncCallMonitor passes a timeout; otherwise the call keeps the timeout it
                // was created with.
                callTimeout?.let { call?.timeout()?.timeout(it, TimeUnit.MILLISECONDS) }
                response = call?.execute()
                // Bodies are closed right away, so callers can use only the status code and
                // headers of the returned response.
                response?.body()?.close()
                response?.errorBody()?.close()
            } catch (e: IOException) {
                Logger.error(TAG, "fetchResponse fail IOException")
            } catch (e: RuntimeException) {
                Logger.error(TAG, "fetchResponse fail RuntimeException")
            } catch (e: Exception) {
                Logger.error(TAG, "fetchResponse fail Exception")
            }
        } else {
            Logger.warn(TAG, "fetchResponse url invalid")
        }
        return response
    }

    private fun replacePlaceHolder(originUrl: String): String {
        val url = addTimeStamp(originUrl)
        return addUserAgent(url)
    }

    /**
     * One clock reading feeds both placeholders, so the seconds and milliseconds values in a
     * single URL agree.
     */
    private fun addTimeStamp(originUrl: String): String {
        val timestamp = System.currentTimeMillis()
        val secondUrl = if (originUrl.contains(TIME_STAMP_S)) {
            // Integer division drops the milliseconds, for example 123456 ms becomes 123.
            originUrl.replace(TIME_STAMP_S, (timestamp / MS_TO_S_MULTIPLES).toString())
        } else {
            originUrl
        }
        return if (secondUrl.contains(TIME_STAMP_MS)) {
            secondUrl.replace(TIME_STAMP_MS, timestamp.toString())
        } else {
            secondUrl
        }
    }

    private fun addUserAgent(originUrl: String): String {
        return if (originUrl.contains(UA_PLACEHOLDER)) {
            // Encoding keeps spaces and symbols in the user agent from breaking the URL.
            originUrl.replace(UA_PLACEHOLDER, Uri.encode(UserAgentHelper.getUserAgent()))
        } else {
            originUrl
        }
    }

    companion object {
        private const val TAG = "EasterlyMonitorWrapper"

        private const val EASTERLY_URL_REGEX = "^(https://[\\w+-?.?]+/)(.+)$"

        private const val TIME_STAMP_MS = "[HW_TS-MS]"

        private const val TIME_STAMP_S = "[HW_TS-S]"

        private const val UA_PLACEHOLDER = "[HW_UA]"

        private const val URL_PART_SIZE = 3

        private const val BASE_URL_INDEX = 1

        private const val PATH_INDEX = 2

        private const val MS_TO_S_MULTIPLES = 1000L

        /**
         * 同步调用接口返回的status code
         */
        private const val SYNC_STATUS_CODE = 302

        /**
         * 同步调用最大超时时间
         */
        private const val SYNC_CALL_MAX_TIME = 2000L
    }
}
