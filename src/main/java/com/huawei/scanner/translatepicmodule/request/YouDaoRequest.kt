/*
 * Caches one network API instance per request object, together with the URL and time it was
 * created. Repeated calls reuse that instance until NetWorkApi.isNeedCreateNetWork, given the
 * stored time and URL and the new URL, reports that it must be rebuilt.
 */
package com.huawei.scanner.translatepicmodule.request

import app.log.Logger
import com.huawei.scanner.networkmodule.network.NetWorkApi

/**
 * YouDao基本相关网络请求
 *
 */
open class YouDaoRequest<T> {
    /**
     *  上一次网络请求的api接口
     */
    protected var youDaoRequestApi: T? = null

    /**
     *  上一次请求的url
     */
    private var lastUrl: String = ""

    /**
     *  上一次创建并请求网络的时间
     */
    private var lastTime: Long = 0L

    companion object {
        private const val TAG = "YouDaoRequest"
    }

    /**
     * 判断是否需要重新创建网络请求，需要时创建
     *
     * @param serverUrl 云端url
     */
    fun createYouDaoNetWorkRequest(serverUrl: String, netWorkApi: Class<T>) {
        Logger.info(TAG, "createYouDaoNetWorkRequest")
        if (NetWorkApi.isNeedCreateNetWork(lastTime, lastUrl, serverUrl)) {
            Logger.info(TAG, "need create network")
            youDaoRequestApi = NetWorkApi.createApi(netWorkApi, serverUrl)
            // The time and URL are recorded only after a successful createApi call, so the next
            // check compares against the instance actually in use.
            lastTime = System.currentTimeMillis()
            lastUrl = serverUrl
        }
    }
}
