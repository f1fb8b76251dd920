package com.huawei.scanner.networkmodule.network

import app.log.Logger
import com.huawei.hms.network.httpclient.HttpClient
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.networkmodule.cetificate.HuaweiOpenSSLSocketFactory
import com.huawei.scanner.networkmodule.cetificate.HuaweiTrustManagerImpl
import com.huawei.secure.android.common.ssl.d
import com.huawei.secure.android.common.ssl.f

/**
 * The network kit's HTTPS clients, as HttpClientUtil builds the OkHttp ones.
 */
object HwHttpClientUtil {
    private const val TAG = "HwHttpClientUtil"
    private const val TIME_OUT_MILLIS = 10_000

    /**
     * A client with the security kit's TLS; with the app's own TLS when that can't be set up.
     */
    @JvmStatic
    fun getHttpsClientWithHmsSecureSsl(): HttpClient {
        val builder = HttpClient.Builder()
            .connectTimeout(TIME_OUT_MILLIS)
            .readTimeout(TIME_OUT_MILLIS)
            .writeTimeout(TIME_OUT_MILLIS)
            .retryTimeOnConnectionFailure(0)
        try {
            val context = BaseAppUtil.getContext()
            builder.sslSocketFactory(d.bR(context), f(context))
        } catch (e: Exception) {
            Logger.error(TAG, "sslSocketFactory exception")
            builder.sslSocketFactory(HuaweiOpenSSLSocketFactory(), HuaweiTrustManagerImpl())
        }
        return builder.build()
    }
}
