/*
 * Fetches a cloud card result for a response id through a CloudCardsApi built on the server base
 * URL. It returns null when the API cannot be built, the status is not a success or the call
 * throws, and it logs only the exception's class name.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.constants.ServerConstants
import com.huawei.scanner.networkmodule.network.NetWorkApi
import kotlin.coroutines.cancellation.CancellationException

class CloudCardResultRequestWrapper {
    suspend fun requestCloudCardResult(responseId: String): CloudCardResult? {
        val cloudCardsApi = NetWorkApi.createApi(CloudCardsApi::class.java,
            ServerConstants.getBaseUrl())
        val headers = mapOf("Content-Type"
            to "application/json")
        return try {
            val cardInfoResponse = cloudCardsApi?.getCloudCardResult(headers, responseId)
            // A null response, which happens when createApi returned null, is treated the same as
            // a failed status.
            if (cardInfoResponse != null && cardInfoResponse.isSuccessful) {
                Logger.info(TAG, "requestCloudCardResult success")
                cardInfoResponse.body()
            } else {
                null
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Logger.error(TAG, "requestCloudCardResult fail: ${exception.javaClass.simpleName}")
            null
        }
    }

    companion object {
        private const val TAG = "CloudCardResultRequestWrapper"
    }
}
