/*
 * Declares the update endpoint as a POST on the route template PATH. Its root and path
 * placeholders come from the call's arguments and are appended to the base URL chosen when the API
 * is created.
 */
package com.huawei.scanner.photoreporter

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path

/**
 * 式样反馈服务云侧实现接口.
 *
 */
interface PhotoUpdateHttpApi {
    /**
     * 更新式样方接口.
     *
     * @param httpHead 网络请求头.
     * @param body 请求数据.
     * @return 请求 Submit，通过 execute() 执行请求
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(PATH)
    fun postUpdateService(
        @Path("root") root: String,
        @Path("path") path: String,
        @HeaderMap httpHead: Map<String, String>,
        @Body body: Map<String, Any>,
    ): Submit<HwPhotoResponseResultBean>

    /**
     * PATH serves as the route in the POST annotation and, in the update wrapper, as the argument
     * to the host lookup.
     */
    companion object {
        // Path
        const val PATH = "{root}/{path}"
    }
}
