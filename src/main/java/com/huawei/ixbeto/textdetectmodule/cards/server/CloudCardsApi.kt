package com.huawei.ixbeto.textdetectmodule.cards.server

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST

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


    companion object {
        // This path also picks the host in CloudCardsApiWrapper, so changing it changes both the
        // endpoint and the server.
        const val PATH_GET_HIVISION_CLOUD_CARD = "/hivision/api/nlpSearch"
    }
}
