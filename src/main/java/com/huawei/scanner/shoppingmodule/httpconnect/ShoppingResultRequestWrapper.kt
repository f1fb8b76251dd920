/*
 * Adapts the PKI-backed cloud request base class to shopping-result queries.
 * requestForShoppingResult stores the given API and then starts the base PKI request, and the
 * requestForCloudResult override sends the POST through that stored API. The API must therefore be
 * stored before the base call runs.
 */
package com.huawei.scanner.shoppingmodule.httpconnect

import app.log.Logger
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean

class ShoppingResultRequestWrapper : HwCloudRequestPkiWrapper<HwShoppingBean, Map<String, String>>() {
    /**
     * This is overwritten on every requestForShoppingResult call, so the last caller's API is the
     * one used.
     */
    private var serverApi: ShoppingServerApi? = null

    suspend fun requestForShoppingResult(api: ShoppingServerApi?, requestParam: Map<String, String>): HwShoppingBean {
        Logger.logInfo(TAG, "requestForShoppingResult enter")
        serverApi = api
        // A null result becomes an empty HwShoppingBean, so callers never receive null.
        return requestForCloudResultWithPki(requestParam) as HwShoppingBean? ?: HwShoppingBean()
    }

    override fun getReportResultCode(result: HwShoppingBean): String {
        return result.code
    }

    /**
     * Token expiry is decided by the bean's own error check.
     */
    override fun isTokenExpired(result: HwShoppingBean): Boolean {
        return result.isResultTokenError()
    }

    override suspend fun requestForCloudResult(headerMap: Map<String, String>, requestParam: Map<String, String>): Response<HwShoppingBean>? {
        // If no API was stored, no request is made and the result is null; otherwise the call
        // executes synchronously inside this suspend function.
        return serverApi?.requestForShoppingResult(ROOT, PATH, headerMap, requestParam)?.execute()
    }

    override val tag: String
        get() = TAG

    override fun getOperationReportType(): String {
        return "shopping_result"
    }

    override val requestHeadKey: String
        get() = "hivision_head"

    companion object {
        private const val TAG = "ShoppingResultRequestWrapper"
        /**
         * ROOT and PATH fill the {root}/{path} template, which gives "service/query".
         */
        const val ROOT = "service"
        const val PATH = "query"
    }
}
