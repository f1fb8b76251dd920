/*
 * Retrofit service that streams a response body from a per-call URL without buffering it in
 * memory.
 */
package com.huawei.scanner.networkmodule.network

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApi {
    @GET
    @Streaming
    suspend fun download(@Url url: String): ResponseBody
}
