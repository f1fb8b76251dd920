/*
 * Builds Retrofit service instances on three client setups and decides when a cached instance must
 * be rebuilt. Each factory catches any exception thrown while building, logs its message and
 * returns null, so callers must handle a null service. isNeedCreateNetWork compares a stored
 * creation time and server URL against the current ones to say whether an instance made earlier
 * should be replaced.
 */
package com.huawei.scanner.networkmodule.network

import android.text.TextUtils

import app.log.Logger
import app.util.JsonValueFetchUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

import kotlin.math.abs

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetWorkApi {
    private const val TAG = "NetWorkApi"
    private const val DOWNLOAD_BASE_URL = "DOWNLOAD_BASE_URL"

    //Retrofit存活3分钟
    private const val TIME_UP = 3 * 60 * 1000L
    private const val FILE_NAME = "privacy_url.json"

    /**
     * Uses the HMS secure-SSL client with a Gson converter; an invalid or null baseUrl makes the
     * builder throw, which ends in null.
     */
    @JvmStatic
    fun <T> createApi(serviceClass: Class<T>?, baseUrl: String?): T? {
        try {
            val httpsClient = HttpClientUtil.getHttpsClientWithHmsSecureSsl()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpsClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass)
        } catch (e: Exception) {
            Logger.error(TAG, e.message)
        }
        return null
    }

    @JvmStatic
    fun createDownloadApi(): DownloadApi? {
        // The base URL comes from the DOWNLOAD_BASE_URL key in privacy_url.json; no converter is
        // added because DownloadApi returns a raw ResponseBody.
        val downUrl = JsonValueFetchUtil.getValue(
            BaseAppUtil.getContext(),
            FILE_NAME,
            DOWNLOAD_BASE_URL)
        try {
            return Retrofit.Builder()
                .baseUrl(downUrl)
                .client(HttpClientUtil.getHttpsClientWithLog())
                .build()
                .create(DownloadApi::class.java)
        } catch (e: Exception) {
            Logger.error(TAG, e.message)
        }
        return null
    }

    /**
     * Works like createApi but uses the logging client and adds an RxJava2 call adapter, so
     * service methods can return reactive types.
     */
    @JvmStatic
    fun <T> createRxApi(serviceClass: Class<T>?, baseUrl: String?): T? {
        try {
            val httpsClient = HttpClientUtil.getHttpsClientWithLog()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpsClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass)
        } catch (e: Exception) {
            Logger.error(TAG, e.message)
        }
        return null
    }

    /**
     * 是否需要重新创建网络请求对象
     */
    @JvmStatic
    fun isNeedCreateNetWork(creatTime: Long, oldServerUrl: String?,
                            newServerUrl: String?): Boolean {
        // An empty or null new URL always forces a rebuild, before the URL comparison and the age
        // check run.
        if (TextUtils.isEmpty(newServerUrl)) {
            Logger.info(TAG, "serverUrl is null")
            return true
        }
        if (newServerUrl != oldServerUrl) {
            Logger.info(TAG, "serverUrl has changed")
            return true
        }
        if (isTimeUp(creatTime)) {
            Logger.info(TAG, "Time up")
            return true
        }
        return false
    }

    //判断是否过了Retrofit保活时间
    private fun isTimeUp(creatTime: Long): Boolean {
        val diffTime = System.currentTimeMillis() - creatTime
        // Because of abs, a creation time in the future also counts. For example, an instance
        // created 200000 ms ago gives 200000 >= 180000, so it has expired.
        return abs(diffTime) >= TIME_UP
    }
}
