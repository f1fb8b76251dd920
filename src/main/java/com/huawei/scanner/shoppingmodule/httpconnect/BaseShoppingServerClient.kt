/*
 * Builds a shopping server API client from a URL derived from the subclass path and reuses that
 * client until the network helper reports that it must be rebuilt. postHwServer refreshes the
 * client and then hands it, with the request parameters, to an injected
 * ShoppingResultRequestWrapper. lastUrl and lastTime are the state shared between calls that
 * drives the rebuild decision.
 */
package com.huawei.scanner.shoppingmodule.httpconnect

import app.log.Logger
import app.host.router.HostFetchProxy
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import com.huawei.scanner.networkmodule.util.UrlFetchUtil
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseShoppingServerClient : KoinComponent {
    /** 用于缓存一条url，如果当前缓存的url已经变化或者缓存时间足够长，请求网络/获取服务器文件 */
    private var lastUrl : String? = null
    /**
     * Milliseconds when httpApi was last created; it stays 0 until the first creation.
     */
    private var lastTime = 0L
    /**
     * Stays null until initHttpApi first creates it, and the wrapper receives it as nullable.
     */
    internal var httpApi: ShoppingServerApi? = null

    internal abstract fun getPath(): String
    internal abstract fun getGrsKey(): String

    internal fun initHttpApi() {
        val url = "https://" + UrlFetchUtil.fetchShopUrl(HostFetchProxy.getHivisionHost(getPath() + "service/query")) + getPath()
        // lastTime and lastUrl change only when the client is rebuilt, so an unchanged URL keeps
        // reusing the existing client.
        if (HwNetWorkApi.isNeedCreateNetWork(lastTime, lastUrl, url)) {
            Logger.logInfo(TAG, "performance createRxApi")
            httpApi = HwNetWorkApi.createApi(ShoppingServerApi::class.java, url)
            lastTime = System.currentTimeMillis()
            lastUrl = url
        }
        Logger.logInfo(TAG, "performance postHwServer")
    }

    internal suspend fun postHwServer(params: Map<String, String>): HwShoppingBean {
        // This runs first so that httpApi matches the current URL before it is passed to the
        // wrapper.
        initHttpApi()
        val wrapper: ShoppingResultRequestWrapper by inject()
        return wrapper.requestForShoppingResult(httpApi, params)
    }

    companion object {
        private const val TAG = "BaseShoppingServerClient"
    }
}
