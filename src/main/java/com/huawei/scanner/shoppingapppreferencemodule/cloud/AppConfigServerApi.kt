/*
 * Declares the one REST call for the shopping app configuration. It is a JSON POST whose URL is
 * built from the root and path segments, and it carries the caller's header map and a string-map
 * body. It returns a Submit that the caller executes to get the parsed HwCloudAppConfigBean.
 */
package com.huawei.scanner.shoppingapppreferencemodule.cloud

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path
import com.huawei.scanner.shoppingapppreferencemodule.bean.HwCloudAppConfigBean

/**
 *商品类App配置项云端请求接口
 */
interface AppConfigServerApi {
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("{root}/{path}")
    fun postAppConfigService(
        @Path("root") root: String,
        @Path("path") path: String,
        @HeaderMap httpHeaders: Map<String, String>,
        @Body queryGet: Map<String, String>
    ): Submit<HwCloudAppConfigBean>
}
