/*
 * Declares a general POST that takes its two path segments, headers and JSON body from the caller
 * and returns a submit handle for the server result bean.
 */
package com.huawei.scanner.hwclassify.hwserver

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path
import com.huawei.scanner.hwclassify.bean.HwServerResultBean

interface HwServerApi {

    /**
     * The JSON content-type and accept headers are fixed here, and any other headers for a request
     * come through the header map.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("{root}/{path}")
    fun postService(
        @Path("root") root: String,
        @Path("path") path: String,
        @HeaderMap headMap: Map<String, String>,
        @Body body: Map<String, String>
    ): Submit<HwServerResultBean>
}
