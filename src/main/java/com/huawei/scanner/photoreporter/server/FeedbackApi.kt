/*
 * Declares the feedback upload endpoint as one JSON POST to PATH. The caller supplies extra
 * headers through the header map and the body as a prepared RequestBody, and the call comes back
 * as a Submit of ServerResult.
 */
package com.huawei.scanner.photoreporter.server

import com.huawei.ixbeto.hitouchcommon.common.bean.ServerResult
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST

interface FeedbackApi {
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(PATH)
    fun save(@HeaderMap map: Map<String, String>, @Body requestBody: RequestBody): Submit<ServerResult>

    companion object {
        // The wrapper uses this same constant both to look up the host and as the route, so both
        // stay tied to one value.
        const val PATH = "/hivision/api/suggestion"
    }
}
