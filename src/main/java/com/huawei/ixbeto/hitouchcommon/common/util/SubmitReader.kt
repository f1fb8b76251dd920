/*
 * Runs an HTTP Submit synchronously, catching any Exception, and reduces the outcome to either a
 * ReaderResponse with code, message and body, or just the body.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import com.huawei.hms.network.httpclient.Response
import com.huawei.hms.network.httpclient.Submit
import app.log.Logger

open class SubmitReader<T>{

    /**
     * submit sync read response
     */
    open class ReaderResponse<T>(val code: Int, val message: String, val data: T?) {
        /**
         * HttpURLConnection.HTTP_OK <= code && code < 300
         */
        fun isSuccessful(): Boolean {
            // Only 2xx codes count as success.
            return STATUS_CODE_200 <= code && code < STATUS_CODE_300
        }
    }

    fun syncFullRead(submit: Submit<T>?): ReaderResponse<T> {
        Logger.logInfo(TAG, "syncRead start")
        var response: ReaderResponse<T>
        try {
            val result = submit?.execute()
            // A null submit or result gives code 400, an empty message and a null body. A thrown
            // exception gives 400 with its message. So a 400 here may not come from the server.
            response = ReaderResponse(result?.code ?: DEFAULT_ERROR_CODE,
                result?.message ?: "", result?.body)
        } catch (exception: Exception) {
            response = ReaderResponse(DEFAULT_ERROR_CODE, exception.message?:"", null)
        }
        Logger.logInfo(TAG, "syncRead end")
        return response
    }
    /**
     * Returns null on a null submit, on any exception, or when the response has no body. Callers
     * cannot tell these cases apart.
     */
    fun syncRead(submit: Submit<T>?): T? {
        Logger.logInfo(TAG, "syncRead start")
        var body: T? = null
        try {
            val response = submit?.execute()
            body = response?.body
        } catch (exception: Exception) {
            // 请求异常时返回null
        }
        Logger.logInfo(TAG, "syncRead end")
        return body
    }

    companion object {
        private const val TAG = "SubmitReader"

        /**
         * Code reported when no server response is available.
         */
        private const val DEFAULT_ERROR_CODE = 400
        private const val STATUS_CODE_200 = 200
        private const val STATUS_CODE_300 = 300
    }
}
