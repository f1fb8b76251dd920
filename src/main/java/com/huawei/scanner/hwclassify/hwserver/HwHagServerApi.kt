/*
 * Declares one POST call that sends a JSON body with headers supplied by the caller and returns a
 * submit handle for the parsed HAG result bean.
 */
package com.huawei.scanner.hwclassify.hwserver

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path
import com.huawei.scanner.hwclassify.bean.HwHagServerResultBean

interface HwHagServerApi {

    companion object {

        /**
         * The wrapper passes this value to the host lookup when it builds the base URL; it is not
         * used as the path segments of the request.
         */
        const val PATH = "/service/query"
    }

    /**
     * Both URL segments come from the arguments, so a root of "service" and a path of "query" give
     * "service/query" relative to the base URL.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("{root}/{path}")
    fun requestForHagResult(
        @Path("root") root: String,
        @Path("path") path: String,
        @HeaderMap headMap: Map<String, String>,
        @Body body: Map<String, String>
    ): Submit<HwHagServerResultBean>
}
