package com.huawei.ixbeto.textdetectmodule.cards.server

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelDetailCardCloudData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * REST interface for querying HiVision cloud cards.
 */
interface CloudCardsApi {
    /**
     * These headers are fixed; per-request headers come from the header map.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(PATH_GET_HIVISION_CLOUD_CARD)
    fun getHiVisionCloudCards(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Submit<CloudCardResult>

    /**
     * The cards of an earlier search, by the id the search answered with (a Retrofit call).
     */
    @GET(PATH_GET_CLOUD_CARD_RESULT)
    suspend fun getCloudCardResult(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Query("responseId") responseId: String
    ): Response<CloudCardResult>

    /**
     * The details of one card of an earlier search, by the search's id and the card's type (a
     * Retrofit call).
     */
    @GET(PATH_GET_CLOUD_CARD_DETAIL)
    suspend fun getCloudCardDetail(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Query("responseId") responseId: String,
        @Query("type") type: String
    ): Response<HotelDetailCardCloudData>

    companion object {
        // This path also picks the host in CloudCardsApiWrapper, so changing it changes both the
        // endpoint and the server.
        const val PATH_GET_HIVISION_CLOUD_CARD = "/hivision/api/nlpSearch"

        const val PATH_GET_CLOUD_CARD_RESULT = "hivision/api/nlpSearch/result"

        const val PATH_GET_CLOUD_CARD_DETAIL = "hivision/api/nlpSearch/detail"
    }
}
