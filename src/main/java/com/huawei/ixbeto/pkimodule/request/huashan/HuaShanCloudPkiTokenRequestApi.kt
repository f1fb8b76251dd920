/*
 * Declares a POST to PATH relative to the base URL given to createApi. It sends caller-supplied
 * headers, fixed JSON content headers and the request body, and parses the reply into
 * HuaShanCloudPkiTokenResult.
 */
package com.huawei.ixbeto.pkimodule.request.huashan

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST

interface HuaShanCloudPkiTokenRequestApi {

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(PATH)
    fun requestForPkiToken(@HeaderMap headerMap: Map<String, String?>, @Body body: RequestBody): Submit<HuaShanCloudPkiTokenResult>

    companion object {
        // Also passed to HostFetchProxy to resolve the host.
        const val PATH = "/datahub/api/auth/token/create"
    }
}
