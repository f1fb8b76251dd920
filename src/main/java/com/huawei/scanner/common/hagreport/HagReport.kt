/*
 * Posts a JSON body to the receipt endpoint and returns the HTTP status code. Each call builds a
 * new API proxy against a host looked up for the receipt path, and the shared HagRequest.head map
 * supplies the headers. Any exception is logged and becomes null, as does a missing API or
 * response.
 */
package com.huawei.scanner.common.hagreport

import app.host.router.HostFetchProxy
import app.log.Logger
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.scanner.common.hagrequest.HagRequest
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import java.io.IOException

class HagReport{
    companion object {
        private const val TAG = "HagReport"

        const val HTTP_STATUS_OK = 200
        const val HTTP_STATUS_BAD_REQUEST = 400
        const val HTTP_STATUS_NOT_FOUND = 404
        const val HTTP_STATUS_INTERNAL_SERVER_ERROR = 500
        const val HTTP_STATUS_CSE_CLIENT_ERROR = 490
        const val HTTP_STATUS_CSE_SERVER_ERROR = 590
    }

    /**
     * Posts a receipt request.
     *
     * @param body JSON request body
     * @return HTTP status code, or null when the request failed
     */
    suspend fun request(body: String): Int? {
        Logger.logInfo(TAG, "request")
        try {
            // If createApi returns null, the safe calls below skip the request and leave response
            // null, so null is returned without an exception.
            val api = HwNetWorkApi.createApi(HagReportApi::class.java, HostFetchProxy.getGrsHost(HagReportApi.PATH_REQUEST))
            val response = api?.request(HagRequest.head, RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), body))
                ?.execute()
            Logger.logInfo(TAG, "request, result=${response?.code}")
            return response?.code
        } catch (e: IOException) {
            // I/O failures are logged apart from other exceptions; both fall through to the shared
            // null return.
            Logger.error(TAG, "request IOException: ${e.message}")
        } catch (e: Exception) {
            Logger.error(TAG, "request Exception : ${e.message}")
        }
        Logger.logInfo(TAG, "request, error")
        return null
    }

}
