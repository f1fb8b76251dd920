/*
 * Declares two POST endpoints for the REST client, a receipt call and a promotion statistics call.
 * Each takes a header map and a JSON body and returns a Submit whose execute() runs the request.
 */
package com.huawei.scanner.common.hagreport

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST

interface HagReportApi {
    companion object {
        /** 领取接口 */
        const val PATH_REQUEST = "/activities-operation/v1/activities/receipt"

        /** 统计接口 */
        const val PATH_PROMOTION_REPORT = "/promotion-dispatcher-client/v1/promotion/statistics"
    }

    /**
     * The same path constant is passed by callers to the host lookup, so the host and the route
     * come from one string.
     */
    @POST(PATH_REQUEST)
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun request(@HeaderMap header: Map<String, String>, @Body body: RequestBody): Submit<Any>

    @POST(PATH_PROMOTION_REPORT)
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun reportPromotionStatistics(
        @HeaderMap header: Map<String, String>,
        @Body body: RequestBody
    ): Submit<Any>
}
