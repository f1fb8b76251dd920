/*
 * Requests the detail data of one cloud card, identified by a response id and a type, through a
 * CloudCardsApi built on the server base URL. The parsed response body is returned as hotel detail
 * data.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.constants.ServerConstants
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelDetailCardCloudData
import com.huawei.scanner.networkmodule.network.NetWorkApi
import java.util.concurrent.CancellationException

class CloudCardDetailRequestWrapper {
    /**
     * Returns null for a missing API instance, a non-success HTTP status or any non-cancellation exception,
     * so callers cannot tell these apart. The type is sent as its decimal string.
     */
    suspend fun requestCloudCardDetail(responseId: String, type: Int): HotelDetailCardCloudData? {
        Logger.info(TAG, "requestCloudCardDetail $responseId, $type")
        // A new API instance is built on each call; if createApi returns null, the safe call below
        // leaves the response null and the method returns null.
        val cloudCardsApi = NetWorkApi.createApi(CloudCardsApi::class.java,
            ServerConstants.getBaseUrl())
        val headers = mapOf("Content-Type"
            to "application/json")
        return try {
            val cardDetailResponse = cloudCardsApi?.getCloudCardDetail(headers, responseId,
                type.toString())
            if (cardDetailResponse != null && cardDetailResponse.isSuccessful) {
                Logger.info(TAG, "requestCloudCardDetail success")
                // A successful response can still have a null body, and that null is passed on to
                // the caller.
                cardDetailResponse.body()
            } else {
                null
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Logger.error(TAG, "requestCloudCardDetail fail")
            null
        }
    }

    companion object {
        private const val TAG = "CloudCardDetailRequestWrapper"
    }
}
