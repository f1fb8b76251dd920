/*
 * Declares a Koin module that supplies a socket factory, trust manager, HTTP client builder and
 * logging interceptor.
 */
package com.huawei.scanner.networkmodule.di

import com.huawei.hms.network.httpclient.HttpClient
import com.huawei.scanner.networkmodule.cetificate.HuaweiOpenSSLSocketFactory
import com.huawei.scanner.networkmodule.cetificate.HuaweiTrustManagerImpl
import com.huawei.scanner.networkmodule.network.CustomLoggingInterceptor
import org.koin.dsl.module

val networkModule = module {
    // Each factory entry builds a new instance on every request, so callers never share a builder
    // or interceptor.
    factory { HuaweiOpenSSLSocketFactory() }
    factory { HuaweiTrustManagerImpl() }
    factory { HttpClient.Builder() }
    factory { CustomLoggingInterceptor() }
}
