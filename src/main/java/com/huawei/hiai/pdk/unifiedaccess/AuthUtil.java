/*
 * Sends HTTP requests through one shared OkHttp client configured with the SSL socket factory,
 * trust manager and hostname verifier set in the constructor, short timeouts, retry on connection
 * failure and an event listener. getInstance creates the singleton, whose constructor builds the
 * client. If the build fails, the static client stays null, and the next getInstance call
 * constructs again. post(url, data, ...) wraps a JSON string as one multipart form part and passes
 * it to post(url, body, headers), which adds the header map and executes synchronously; get sends
 * a bare GET.
 */
package com.huawei.hiai.pdk.unifiedaccess;

import android.content.Context;

import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.secure.android.common.ssl.d;
import com.huawei.secure.android.common.ssl.g;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * AuthUtil
 */
public class AuthUtil {

    private static final String TAG = AuthUtil.class.getSimpleName();

    // JSON数据类型
    private static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";

    /**
     * All timeouts are in milliseconds: 500 ms to connect, and 2000 ms each for reading and
     * writing.
     */
    private static final long DEFAULT_CONNECTION_TIME_OUT = 500;

    private static final long DEFAULT_TIME_OUT = 2000;

    private static final long DEFAULT_WRITE_TIME_OUT = 2000;

    /**
     * The pool keeps up to 5 idle connections, each for 5 seconds, since ALIVE_TIME is applied in
     * seconds.
     */
    private static final int MAX_CONNECTIONPOOL_NUM = 5;

    private static final int ALIVE_TIME = 5;

    /**
     * Static so it outlives any single instance; getInstance also checks it and rebuilds the
     * instance while it is null.
     */
    private static OkHttpClient sOkHttpClient;

    private static volatile AuthUtil instance;

    /**
     * This runs through getInstance until the client is built. Only the context from that call is used.
     */
    private AuthUtil(Context context) {
        // A checked exception here is only logged. The instance is still created, but without a
        // client, and getInstance will construct again on its next call.
        try {
            // 创建sSLSocketFactory对象
            // 获取SSLContext安全套接字通信的接口
            SSLSocketFactory sSLSocketFactory = d.aA(context);
            // 用于管理是否信任证书的类
            X509TrustManager trustManager = new g(context);
            // 创建OKHttpClient对象
            sOkHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sSLSocketFactory, trustManager)
                    .hostnameVerifier(d.STRICT_HOSTNAME_VERIFIER)
                    .connectTimeout(DEFAULT_CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .connectionPool(new ConnectionPool(MAX_CONNECTIONPOOL_NUM, ALIVE_TIME, TimeUnit.SECONDS))
                    .eventListener(new NetworkMeterEventListener())
                    .build();

        } catch (IOException e) {
            HiAILog.e(TAG, "IOException!");
        } catch (CertificateException e) {
            HiAILog.e(TAG, "CertificateException!");
        } catch (NoSuchAlgorithmException e) {
            HiAILog.e(TAG, "NoSuchAlgorithmException!");
        } catch (KeyStoreException e) {
            HiAILog.e(TAG, "KeyStoreException!");
        } catch (KeyManagementException e) {
            HiAILog.e(TAG, "KeyManagementException!");
        } catch (IllegalAccessException e) {
            HiAILog.e(TAG, "IllegalAccessException!");
        }
    }

    /**
     * post
     *
     * @param url     string url
     * @param data    string data
     * @param headers headers
     * @param info    string info
     * @return response response
     * @throws IOException
     */
    public Response post(String url, String data, Map<String, String> headers, String info)
            throws IOException {
        // The JSON text becomes a UTF-8 application/json part, placed below in a form part named
        // "json".
        RequestBody body = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), data);
        HiAILog.d(TAG, info);
        // The "hivoice-boundary" boundary matches the content-type value that the header classes
        // put in their maps.
        MultipartBody.Builder multipartBody = new MultipartBody.Builder("hivoice-boundary").setType(MultipartBody.FORM);
        Headers bodyHeader = Headers.of("Content-Disposition", "form-data; name=\"json\"");
        multipartBody.addPart(bodyHeader, body);
        RequestBody requestBody = multipartBody.build();
        return post(url, requestBody, headers);
    }

    /**
     * post
     *
     * @param url     string url
     * @param body    request body
     * @param headers headers
     * @return response response
     * @throws IOException
     */
    public Response post(String url, RequestBody body, Map<String, String> headers) throws IOException {
        HiAILog.i(TAG, "post body");
        Response response;
        final Request.Builder request = new Request.Builder().url(url);
        // Headers are added in the map's iteration order; one the builder rejects with
        // IllegalArgumentException is logged and skipped, and the request still goes out.
        for (Map.Entry<String, String> headersMap : headers.entrySet()) {
            try {
                request.addHeader(headersMap.getKey(), headersMap.getValue());
            } catch (IllegalArgumentException e) {
                HiAILog.e(TAG, "post IllegalArgumentException occurs");
            }
        }
        Request build = request.post(body).build();
        // execute() blocks until the response arrives or a timeout fires, so Android requires this
        // to run off the main thread; the caller owns the returned Response and must close it.
        response = sOkHttpClient.newCall(build).execute();
        HiAILog.d(TAG, "POST complete, return value");

        return response;
    }

    public Response get(String url) throws IOException {
        Response response;
        HiAILog.d(TAG, "pre connect before access");
        final Request request = new Request.Builder().url(url).get().build();
        response = sOkHttpClient.newCall(request).execute();
        return response;
    }

    /**
     * getInstance
     *
     * @param context the context
     * @return AuthUtil
     */
    public static AuthUtil getInstance(Context context) {
        // Double-checked locking: the second check inside the lock stops two threads from both
        // constructing. Later calls ignore their context once a client exists.
        if (instance == null || sOkHttpClient == null) {
            synchronized (AuthUtil.class) {
                if (instance == null || sOkHttpClient == null) {
                    instance = new AuthUtil(context);
                }
            }
        }
        return instance;
    }
}
