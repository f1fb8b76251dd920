/*
 * Declares the shopping assistant query as a JSON POST endpoint for the HMS REST client; each call
 * merges caller-supplied headers with the fixed ones, sends a prepared request body and returns a
 * Submit typed to ShoppingAssistantResult.
 */
package app.shopping.state.api

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.scanner.shopcommonmodule.bean.ShoppingAssistantResult

interface ShoppingAssistantApi {
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/hivision/api/shopAssistant/query")
    fun queryAssistant(
        @HeaderMap headers: Map<String, String>,
        @Body requestBody: RequestBody
    ): Submit<ShoppingAssistantResult>
}
