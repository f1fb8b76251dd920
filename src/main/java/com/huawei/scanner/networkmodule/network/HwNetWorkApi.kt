/*
 * Builds HMS RestClient API proxies over the HTTPS client from HwHttpClientUtil, and decides when
 * a cached client must be rebuilt. createApi takes its base URL from the caller and adds a Gson
 * converter. createDownloadApi reads its base URL from the DOWNLOAD_BASE_URL key of
 * privacy_url.json and adds no converter. Callers keep their own last URL and build time and pass
 * them to isNeedCreateNetWork, which asks for a rebuild when the URL is empty, has changed, or is
 * three minutes old.
 */
package com.huawei.scanner.networkmodule.network

import android.text.TextUtils
import app.log.Logger
import app.util.JsonValueFetchUtil
import com.huawei.hms.network.restclient.RestClient
import com.huawei.hms.network.restclient.converter.gson.GsonConverterFactory
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

object HwNetWorkApi {
    private const val DOWNLOAD_BASE_URL = "DOWNLOAD_BASE_URL"
    private const val FILE_NAME = "privacy_url.json"
    private const val TAG = "HwNetWorkApi"

    /**
     * 三分钟间隔
     */
    private const val TIME_UP = 3 * 60 * 1000L


    @JvmStatic
    fun <T> createApi(apiClass: Class<T>?, baseUrl: String?): T? {
        var api: T? =
            null
        // Any exception thrown while building the client or creating the proxy is logged, and the
        // method then returns null.
        try {
            val restClient = RestClient.Builder()
                .baseUrl(baseUrl)
                .httpClient(HwHttpClientUtil.getHttpsClientWithHmsSecureSsl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            api = restClient.create(apiClass)
        } catch (e: Exception) {
            Logger.error(TAG, e.message)
        }
        return api
    }

    @JvmStatic
    fun <T> createDownloadApi(apiClass: Class<T>?): T? {
        val url = JsonValueFetchUtil.
        getValue(BaseAppUtil.getContext(), FILE_NAME, DOWNLOAD_BASE_URL)

        var api: T? =
            null
        try {
            val restClient = RestClient.Builder()
                .baseUrl(url)
                .httpClient(HwHttpClientUtil.getHttpsClientWithHmsSecureSsl())
                .build()
            api = restClient.create(apiClass)
        } catch (e: Exception) {
            Logger.error(TAG, e.message)
        }
        return api
    }

    @JvmStatic
    fun isNeedCreateNetWork(lastTime: Long, lastUrl: String?, currentUrl: String?): Boolean {
        // The checks run in order, so only the first matching reason is logged. For example, an
        // empty current URL returns true even when lastUrl is also empty.
        return when {
            TextUtils.isEmpty(currentUrl) -> {
                Logger.logInfo(
                    TAG,
                    "serverUrl is null"
                )
                true
            }
            currentUrl != lastUrl -> {
                Logger.logInfo(
                    TAG,
                    "serverUrl has changed"
                )
                true
            }
            isTimeUp(lastTime) -> {
                Logger.logInfo(
                    TAG,
                    "Time up"
                )
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * 判断是否到 3 分钟间隔
     */
    private fun isTimeUp(lastTime: Long): Boolean {
        // The absolute value makes a lastTime in the future count as well: a lastTime 200000 ms
        // ahead of now gives 200000 >= 180000, so this returns true.
        return Math.abs(System.currentTimeMillis() - lastTime) >= TIME_UP
    }
}
