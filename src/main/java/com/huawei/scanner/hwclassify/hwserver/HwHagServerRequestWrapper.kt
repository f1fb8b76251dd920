/*
 * Queries the HAG classification service through the PKI request base class. The static entry
 * point hands its parameters to the base class's synchronous call and falls back to an empty
 * result bean. The overridden request step builds a base URL that depends on the region, reuses
 * the cached API while the network helper allows it, and executes the POST. The cached API, its
 * creation time and its URL are shared state across every call on this object.
 */
package com.huawei.scanner.hwclassify.hwserver

import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.hwclassify.bean.HwHagServerResultBean
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import app.host.router.HostFetchProxy
import app.log.Logger
import kotlin.jvm.JvmStatic

object HwHagServerRequestWrapper : HwCloudRequestPkiWrapper<HwHagServerResultBean, Map<String, String>>() {

    private const val QUERY_SERVICE = "service"

    private const val QUERY_PATH = "query"

    private const val TAG = "HwHagServerRequestWrapper"

    private const val SERVER_PREFIX_URL = "https://"

    private const val QUERY_SERVER_POSTFIX_URL = "/hivision/api/domesticv2/"

    private const val SERVER_POSTFIX_URL_OVERSEA_HAG = "/hivision/api/overseav2/"

    /**
     * Stays null until the first request step creates it, and it is reused across calls.
     */
    private var hagServerApi: HwHagServerApi? = null

    private var lastTime: Long = 0

    private var lastUrl: String? = null

    @JvmStatic
    fun requestForHagResult(paramMap: Map<String, String>): HwHagServerResultBean {
        // A null result from the base call becomes a bean built with null, so this method never
        // returns null.
        return syncRequestForCloudResultWithPki(paramMap) ?: HwHagServerResultBean(null)
    }

    override fun getReportResultCode(result: HwHagServerResultBean): String {
        return result.code
    }

    /**
     * Lets the base class tell when a response reports a token error.
     */
    override fun isTokenExpired(result: HwHagServerResultBean): Boolean {
        return result.isResultTokenError()
    }

    override val tag: String
        get() = TAG

    override val requestHeadKey: String
        get() = "hivision_head"

    override fun getOperationReportType(): String {
        return "level_2_classify"
    }

    override suspend fun requestForCloudResult(headerMap: Map<String, String>,
            paramMap: Map<String, String>): Response<HwHagServerResultBean>? {
        var urlPostfix = SERVER_POSTFIX_URL_OVERSEA_HAG
        if (CustomConfigurationUtil.isChineseZone()) {
            urlPostfix = QUERY_SERVER_POSTFIX_URL
        }
        val url = SERVER_PREFIX_URL + HostFetchProxy.getHivisionHost(HwHagServerApi.PATH) +
                urlPostfix
        // Builds a new API only when the helper judges the cached one stale for this time and URL.
        // It then records both values so that later calls reuse that API.
        if (HwNetWorkApi.isNeedCreateNetWork(lastTime, lastUrl, url)) {
            Logger.info(TAG, "waitForHagResult createRxApi")
            hagServerApi = HwNetWorkApi.createApi(HwHagServerApi::class.java, url)
            lastTime = System.currentTimeMillis()
            lastUrl = url
        }
        // This is null if no API exists or no submit is returned; otherwise execute runs the POST
        // to service/query synchronously.
        return hagServerApi?.requestForHagResult(
                QUERY_SERVICE, QUERY_PATH, headerMap, paramMap)?.execute()
    }
}
