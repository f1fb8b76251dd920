/*
 * Uses the same PKI wrapper pattern for URL transformation, but enters through the base class's
 * synchronous call rather than a suspend one. The stored API is used by requestForCloudResult to
 * post to service/query.
 */
package com.huawei.scanner.shoppingmodule.httpconnect

import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.shoppingmodule.bean.TransformUrlBean
import app.log.Logger

class ShoppingTransUrlRequestWrapper : HwCloudRequestPkiWrapper<TransformUrlBean, Map<String, String>>() {
    /**
     * This is replaced on each requestForShoppingTransUrlResult call, before the base request
     * runs.
     */
    private var serverApi: ShoppingServerApi? = null

    fun requestForShoppingTransUrlResult(api: ShoppingServerApi?, requestParam: Map<String, String>): TransformUrlBean {
        Logger.logInfo(TAG, "requestForShoppingTransUrlResult enter")
        serverApi = api
        // A null result is replaced by TransformUrlBean(null), so callers always get a bean.
        return syncRequestForCloudResultWithPki(requestParam) as TransformUrlBean? ?: TransformUrlBean(null)
    }

    override fun isTokenExpired(result: TransformUrlBean): Boolean {
        return result.isResultTokenError()
    }

    override suspend fun requestForCloudResult(headerMap: Map<String, String>, requestParam: Map<String, String>): Response<TransformUrlBean>? {
        // With no stored API, this returns null without sending anything.
        return serverApi?.requestTransUrlResult(ROOT, PATH, headerMap, requestParam)?.execute()
    }

    override val tag: String
        get() = TAG

    /**
     * This uses the same header key as the shopping-result wrapper.
     */
    override val requestHeadKey: String
        get() = "hivision_head"

    companion object {
        private const val TAG = "ShoppingTransUrlRequestWrapper"
        private const val ROOT = "service"
        private const val PATH = "query"
    }
}
