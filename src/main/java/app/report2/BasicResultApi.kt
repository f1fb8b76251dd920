/*
 * Declares a REST call that posts a JSON body to a path built from two segments and returns a
 * deferred call for a BasicResultBean.
 */
package app.report2

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path
import com.huawei.scanner.networkmodule.bean.BasicResultBean

/**
 * Keeps the Map<String, Any> parameter free of wildcards in its generic signature, so
 * reflection-based converters see a plain map type.
 */
@JvmSuppressWildcards
interface BasicResultApi {

    /**
     * The fixed JSON headers apply to every call; per-call headers come from the header map.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("{root}/{path}")
    fun postJson(@Path("root") root: String, @Path("path") path: String,
                 @HeaderMap headers: MutableMap<String, String>,
                 @Body body: Map<String, Any>): Submit<BasicResultBean>

}
