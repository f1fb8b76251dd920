/*
 * Declares the delete endpoint as a POST on the route template "{root}/{path}". The root and path
 * arguments fill the template, and the result is appended to the base URL given when the API is
 * created.
 */
package com.huawei.scanner.photoreporter

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path

/**
 * 华为云服务删除接口.
 *
 */
interface PhotoDeleteHttpApi {
    /**
     * 删除式样方接口.
     *
     * @param httpHead 网络请求头
     * @param body 删除数据
     * @return 请求 Submit，通过 execute() 执行请求
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("{root}/{path}")
    fun postDeleteService(
        @Path("root") root: String,
        @Path("path") path: String,
        @HeaderMap httpHead: Map<String, String>,
        @Body body: Map<String, Any>,
    ): Submit<HwPhotoResponseResultBean>

    /**
     * PATH is not used in the route annotation; the delete wrapper passes it to the host lookup
     * instead.
     */
    companion object {
        // Path
        const val PATH = "userData/delete"
    }
}
