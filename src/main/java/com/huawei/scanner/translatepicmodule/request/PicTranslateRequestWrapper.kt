/*
 * Sends photo-translation requests through the inherited HwCloudRequestPkiWrapper flow and
 * supplies the hooks that flow calls back. requestPicTranslateResult hands the parameter map to
 * requestForCloudResultWithPki. The overridden requestForCloudResult builds the service URL,
 * reuses or rebuilds the PicTranslateRequestApi client and runs execute() on the returned submit.
 * serverApi, lastTime and lastUrl persist between calls, so one instance keeps its API client
 * across requests.
 */
package com.huawei.scanner.translatepicmodule.request

import app.log.Logger
import app.host.router.HostFetchProxy
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import com.huawei.scanner.translatepicmodule.api.PicTranslateRequestApi
import com.huawei.scanner.translatepicmodule.util.network.bean.PicTranslateResponseBean
import org.koin.core.component.KoinComponent

class PicTranslateRequestWrapper :
    HwCloudRequestPkiWrapper<PicTranslateResponseBean, Map<String, String>>(),
    KoinComponent {
    // 图片翻译服务器请求api
    private var serverApi: PicTranslateRequestApi? = null

    // 上次创建网络请求的时间
    private var lastTime: Long = 0

    // 上次创建网络请求的服务器地址
    private var lastUrl: String? = null

    suspend fun requestPicTranslateResult(params: Map<String, String>): PicTranslateResponseBean? {
        return requestForCloudResultWithPki(params)
    }

    override fun isTokenExpired(result: PicTranslateResponseBean): Boolean {
        return result.isResultTokenError
    }

    override fun getReportResultCode(result: PicTranslateResponseBean): String {
        return result.code
    }

    override suspend fun requestForCloudResult(
        params: Map<String, String>,
        headerParams: Map<String, String>
    ): Response<PicTranslateResponseBean>? {
        // The host part comes from HostFetchProxy for PATH, and the https scheme is prepended.
        val picTranslateBaseUrl = SERVER_PREFIX_URL + HostFetchProxy.getHivisionHost(PATH)
        // The client is rebuilt only when HwNetWorkApi judges the last creation time or URL stale.
        // lastTime and lastUrl are updated together so the next check compares against this build.
        if (HwNetWorkApi.isNeedCreateNetWork(lastTime, lastUrl, picTranslateBaseUrl)) {
            Logger.info(TAG, "performance createRxApi")
            serverApi = HwNetWorkApi.createApi(PicTranslateRequestApi::class.java, picTranslateBaseUrl)
            lastTime = System.currentTimeMillis()
            lastUrl = picTranslateBaseUrl
        }
        // If no client was ever built, serverApi stays null and the method returns null without
        // sending anything.
        val submit = serverApi?.postPicTranslateService(params, headerParams)
        return submit?.execute()
    }

    override fun getOperationReportType(): String {
        return "pic_translate"
    }

    override val requestHeadKey: String
        get() = "hivision_head"

    override val tag: String
        get() = TAG

    companion object {
        private const val TAG = "PicTranslateRequestWrapper"

        private const val SERVER_PREFIX_URL = "https://"

        private const val PATH = "/hivision/api/ability/photo/translation"
    }
}
