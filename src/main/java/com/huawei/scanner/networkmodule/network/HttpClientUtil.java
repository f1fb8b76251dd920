/*
 * Builds OkHttp clients for the network module, each call returning a new client. Both HTTPS
 * builders apply the sTimeOut connect, read and write timeouts and turn off retry on connection
 * failure. getHttpsClientWithHmsSecureSsl first tries a socket factory and trust manager built
 * from the app context. If either cannot be built, it falls back to getHttpsClientWithLog and its
 * custom OpenSSL socket factory.
 */
package com.huawei.scanner.networkmodule.network;

import android.content.Context;

import app.log.Logger;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.networkmodule.cetificate.HuaweiOpenSSLSocketFactory;
import com.huawei.scanner.networkmodule.cetificate.HuaweiTrustManagerImpl;
import com.huawei.secure.android.common.ssl.d;
import com.huawei.secure.android.common.ssl.f;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 华为HttpClient简单封装
 *
 */
public final class HttpClientUtil {
    private static final String TAG = "HttpClientUtil";
    /**
     * Value in seconds, applied to connect, read and write timeouts of the HTTPS clients.
     */
    private static final long DEFAULT_TIME_OUT = 10L;
    private static long sTimeOut = DEFAULT_TIME_OUT;

    private HttpClientUtil() {
    }

    public static OkHttpClient getHttpClientWithLog() {
        // Plain client with OkHttp's defaults; none of the custom timeouts, retry setting or
        // socket factory are applied.
        return new OkHttpClient();
    }

    /**
     * 获取https请求的OkHttpClient
     *
     * @return https请求的OkHttpClient
     */
    public static OkHttpClient getHttpsClientWithLog() {
        HuaweiOpenSSLSocketFactory sslSocketFactory = new HuaweiOpenSSLSocketFactory();
        // With retry turned off, a failed connection surfaces to the caller instead of OkHttp
        // trying again on its own.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, new HuaweiTrustManagerImpl())
                .connectTimeout(sTimeOut, TimeUnit.SECONDS)
                .readTimeout(sTimeOut, TimeUnit.SECONDS)
                .writeTimeout(sTimeOut, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        return builder.build();
    }

    /**
     * 通过hms提供的ssl安全组件获取http client
     *
     * @return https client
     */
    public static OkHttpClient getHttpsClientWithHmsSecureSsl() {
        d sslSocketFactory = null;
        f x509TrustManager = null;
        // Any of the listed checked exceptions leaves one or both variables null, and the check
        // below then returns the fallback client.
        try {
            Context context = BaseAppUtil.getContext();
            sslSocketFactory = d.bR(context);
            x509TrustManager = new f(context);
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException |
                IllegalAccessException | KeyManagementException exception) {
            Logger.error(TAG, "sslSocketFactory exception");
        }
        // Both are needed because OkHttp takes the socket factory and the trust manager as a pair.
        if (sslSocketFactory != null && x509TrustManager != null) {
            OkHttpClient.Builder okHttpClientBuilder = createOkHttpClientBuilder();
            return okHttpClientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager).build();
        } else {
            return getHttpsClientWithLog();
        }
    }

    /**
     * Carries the same timeouts and retry setting as getHttpsClientWithLog but no socket factory,
     * which the caller has to add.
     */
    private static OkHttpClient.Builder createOkHttpClientBuilder() {
        return new OkHttpClient.Builder().connectTimeout(sTimeOut, TimeUnit.SECONDS)
                .readTimeout(sTimeOut, TimeUnit.SECONDS)
                .writeTimeout(sTimeOut, TimeUnit.SECONDS).retryOnConnectionFailure(false);
    }
}
