/*
 * Fetches YouDao server information. It resolves the translate service URL through GrsProcess,
 * normalizes it with HttpRequestUtil.getUrl, and builds or reuses the auth API. It then passes
 * HttpRequestUtil's request body and that API to the PKI helper, which returns the parsed result
 * or null.
 */
package com.huawei.scanner.translatepicmodule.request

import com.huawei.scanner.networkmodule.grs.GrsConfig
import com.huawei.scanner.networkmodule.grs.GrsProcess
import com.huawei.scanner.translatepicmodule.util.network.bean.YouDaoResultForPic
import com.huawei.scanner.translatepicmodule.util.network.httpapi.YouDaoServerAuthApi
import com.huawei.scanner.translatepicmodule.util.network.httpapi.YouDaoServerInfoRequestPki
import com.huawei.scanner.translatepicmodule.util.network.util.HttpRequestUtil

/**
 * 请求YouDao服务端信息
 *
 */
class YouDaoServerInfoRequest : YouDaoRequest<YouDaoServerAuthApi>() {
    /**
     * 获取网络翻译相关的参数并进行网络请求
     *
     */
    suspend fun requestYouDaoServerInfo(): YouDaoResultForPic? {
        val url = GrsProcess.getInstance().getSynGrsUrlRouteByIp(GrsConfig.ServiceKey.TRANSLATE.toString())
        createYouDaoNetWorkRequest(HttpRequestUtil.getUrl(url), YouDaoServerAuthApi::class.java)
        // Returns null without making a request when no API instance is available.
        val youDaoServer = youDaoRequestApi ?: return null
        return YouDaoServerInfoRequestPki.requestYouDaoData(HttpRequestUtil.getRequestBody(), youDaoServer)
    }
}
