/*
 * Sends the app-configuration query through the PKI-wrapping cloud request base class and returns
 * its parsed result. postAppConfigRequest stores the given API in serverApi before the synchronous
 * request runs. requestForCloudResult then uses that API to make the call. The remaining overrides
 * give the base class a log tag, a header key, a result code, a token-expiry check and a report
 * type.
 */
package com.huawei.scanner.shoppingapppreferencemodule.cloud

import app.log.Logger
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.shoppingapppreferencemodule.bean.HwCloudAppConfigBean

/**
 * 功能描述: App配置项云端请求相关类
 */
class AppConfigHttpRequests : HwCloudRequestPkiWrapper<HwCloudAppConfigBean, Map<String, String>>() {
    /**
     * This field is null until postAppConfigRequest first runs, and each call replaces it.
     */
    private var serverApi: AppConfigServerApi? = null
    fun postAppConfigRequest(
        paramMap: Map<String, String>,
        hwServerApi: AppConfigServerApi
    ): HwCloudAppConfigBean {
        Logger.i(TAG, "start TransUrl request hwserver")
        this.serverApi = hwServerApi
        syncRequestForCloudResultWithPki(paramMap)?.let {
            return it
        }
        // A null from the wrapped request becomes a bean with a null result, so callers always get
        // a non-null object.
        return HwCloudAppConfigBean(null)
    }

    override suspend fun requestForCloudResult(
        headerMap: Map<String, String>,
        queryParams: Map<String, String>
    ): Response<HwCloudAppConfigBean>? {
        // This posts to favoriteAppInfo/query with the query map as the JSON body. While serverApi
        // is unset, it returns null and sends no request.
        return serverApi?.postAppConfigService("favoriteAppInfo", PATH, headerMap, queryParams)
            ?.execute()
    }

    override val tag: String
        get() = TAG

    override val requestHeadKey: String
        get() = "hivision_head"

    override fun getReportResultCode(result: HwCloudAppConfigBean): String {
        return result.code
    }

    /**
     * Token expiry is judged by the base bean's token-error check on the response.
     */
    override fun isTokenExpired(result: HwCloudAppConfigBean): Boolean {
        return result.isResultTokenError()
    }

    override fun getOperationReportType(): String {
        return "shopping_config"
    }

    companion object {
        // 定义请求的模型路径
        private const val PATH = "query"

        private const val TAG = "HttpRequests"
    }
}
