package com.huawei.scanner.qrcodemodule.cloudserver.httpconnect

import app.log.Logger
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * 网络请求基类
 *
 */
abstract class BaseNetworkApi {
    companion object {
        @JvmStatic
        var sHttpApi: CodeCloudRepApi? = null
        private const val TAG = "BaseNetworkApi"
        private const val SERVER_PREFIX_URL = "https://"
        private var sLastTime: Long = 0
        private var sLastUrl: String? = null
    }

    abstract fun getHostname(): String?

    fun createNetWorkApi(serverPostFix: String) {
        val hostname = getHostname()
        val urlName =
                SERVER_PREFIX_URL + (hostname ?: "") + serverPostFix
        // The API instance lives in the companion and is shared by every subclass; it is rebuilt
        // only when HwNetWorkApi says the last time and URL call for it.
        if (HwNetWorkApi.isNeedCreateNetWork(sLastTime, sLastUrl, urlName)) {
            Logger.logInfo(TAG, "performance createNetWorkApi")
            sHttpApi = HwNetWorkApi.createApi(
                CodeCloudRepApi::class.java, urlName
            )
            // Recorded only after a rebuild, so later checks compare against the most recent
            // creation.
            sLastTime = System.currentTimeMillis()
            sLastUrl = urlName
        }
    }
}
