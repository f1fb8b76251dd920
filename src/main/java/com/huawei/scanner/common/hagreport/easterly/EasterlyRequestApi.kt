/*
 * Declares a Retrofit GET whose relative path is supplied on each call.
 */
package com.huawei.scanner.common.hagreport.easterly

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * 请求api
 *
 */
interface EasterlyRequestApi {
    @GET
    fun callMonitor(@Url path: String): Call<ResponseBody>
}
