/*
 * Declares two POST endpoints that share JSON headers and the {root}/{path} URL template. They
 * differ only in the bean the response is parsed into, so one ShoppingServerApi instance serves
 * both wrappers.
 */
package com.huawei.scanner.shoppingmodule.httpconnect

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import com.huawei.scanner.shoppingmodule.bean.TransformUrlBean

interface ShoppingServerApi {
    @Headers("Content-Type: application/json",
            "Accept: application/json")
    @POST("{root}/{path}")
    fun requestForShoppingResult(
        @Path("root") root: String,
        @Path("path") path: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body requestParam: Map<String, String>
    ): Submit<HwShoppingBean>

    /**
     * Sends the same request shape as above, but parses the reply into TransformUrlBean.
     */
    @Headers("Content-Type: application/json",
        "Accept: application/json")
    @POST("{root}/{path}")
    fun requestTransUrlResult(
        @Path("root") root: String,
        @Path("path") path: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body requestParam: Map<String, String>
    ): Submit<TransformUrlBean>
}
