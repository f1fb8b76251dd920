package com.huawei.scanner.networkmodule.network

import app.log.Logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method, host and path, and the answer's code and time; no query, header or
 * body, which may carry user data.
 */
class CustomLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger.info(TAG, "--> ${request.method} ${request.url.host}${request.url.encodedPath}")
        val startTime = System.nanoTime()
        val response = chain.proceed(request)
        val tookMillis = (System.nanoTime() - startTime) / NANOS_PER_MILLI
        Logger.info(TAG, "<-- ${response.code} ${request.url.encodedPath} (${tookMillis}ms)")
        return response
    }

    companion object {
        private const val TAG = "CustomLoggingInterceptor"
        private const val NANOS_PER_MILLI = 1_000_000L
    }
}
