/*
 * Sends a server request through the PKI request base class, using an API instance supplied on
 * each call. Callers go through requestHwServer, which stores the API before the base synchronous
 * call starts, because the request step reads that field.
 */
package com.huawei.scanner.hwclassify.hwserver

import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.hwclassify.bean.HwServerResultBean

class HwServerRequestWrapper : HwCloudRequestPkiWrapper<HwServerResultBean, Map<String, String>>() {

    companion object {
        private const val SERVICE = "service"

        private const val PATH = "query"
    }

    /**
     * Stays null until requestHwServer sets it, then keeps the last API passed in.
     */
    private var serverApi: HwServerApi? = null

    override val tag: String
        get() = "HwServerRequestWrapper"

    override val requestHeadKey: String
        get() = "hivision_head"

    fun requestHwServer(requestParam: Map<String, String>, api: HwServerApi): HwServerResultBean {
        serverApi = api
        // A null result from the base call becomes an empty result bean.
        return syncRequestForCloudResultWithPki(requestParam) ?: HwServerResultBean()
    }

    override fun isTokenExpired(result: HwServerResultBean): Boolean {
        return result.isResultTokenError()
    }

    override suspend fun requestForCloudResult(headerMap: Map<String, String>,
            paramMap: Map<String, String>): Response<HwServerResultBean>? {
        // This is null if no API has been stored; otherwise it posts to service/query on the API's
        // base URL.
        return serverApi?.postService(SERVICE, PATH, headerMap, paramMap)?.execute()
    }
}
