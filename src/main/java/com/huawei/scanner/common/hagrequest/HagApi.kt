/*
 * Declares one POST endpoint through REST client annotations: each call sends the request body
 * with fixed JSON content and accept headers plus the caller's header map. It returns a Submit
 * typed to HagResponseBean, which the caller must run to get the response.
 */
package com.huawei.scanner.common.hagrequest

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST

/**
 * API for requesting hag.
 */
internal interface HagApi {

    companion object {
        const val PATH_REQUEST_RESULT = "/user-ability-gallery/v1/pages/query"
    }

    /**
     * Post for hag recommend mesage
     *
     * @param bean request needed info.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(PATH_REQUEST_RESULT)
    fun requestForHagResult(@HeaderMap headers: Map<String, String>,
                            @Body bean: RequestBody): Submit<HagResponseBean>
}
