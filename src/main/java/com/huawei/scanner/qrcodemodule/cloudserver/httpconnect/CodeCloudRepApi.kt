package com.huawei.scanner.qrcodemodule.cloudserver.httpconnect

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.CacheQueryResp
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.ResultReportResp

/**
 * 码云侧接口：规则缓存查询与码值上报，路径相对于 BaseNetworkApi 建立时的服务地址
 */
@JvmSuppressWildcards
interface CodeCloudRepApi {
    @POST("{path}")
    fun queryCloudCodeRulesApi(
        @HeaderMap headers: Map<String, String>,
        @Path("path") path: String,
        @Body requestBody: RequestBody
    ): Submit<CacheQueryResp>

    @POST("{path}")
    fun reportQrcodeValueApi(
        @Path("path") path: String,
        @HeaderMap headers: Map<String, String>,
        @Body requestBody: RequestBody
    ): Submit<ResultReportResp>
}
