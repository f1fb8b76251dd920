/*
 * Sends JSON POST requests over one static OkHttp client and returns the response body as text.
 * resetOkHttpClient must succeed before posting: until then sOkHttpClient is null, and both post
 * methods return an empty string without sending anything. The client gets TLS settings built from
 * the app context, strict hostname checking, 10-second timeouts and retry on connection failure.
 * The second post also adds caller-supplied headers, skipping any that OkHttp rejects.
 */
package com.huawei.hiai.vision.text.cloud;

import android.content.Context;

import com.huawei.hiai.vision.text.utils.ArTranslateLog;
import com.huawei.hiai.vision.text.utils.EnvironmentUtil;
import com.huawei.secure.android.common.ssl.d;
import com.huawei.secure.android.common.ssl.f;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Applied in seconds to the connect, read and write timeouts alike.
     */
    private static final long DEFAULT_TIME_OUT = 10;

    /**
     * Null until resetOkHttpClient succeeds; a failed rebuild keeps whatever client was set
     * before.
     */
    private static OkHttpClient sOkHttpClient;

    private HttpUtils() {

    }

    /**
     * Each checked exception from building the TLS pieces is only logged and the caller gets no
     * signal, so success shows only as sOkHttpClient being non-null.
     */
    public static void resetOkHttpClient() {
        try {
            Context context = EnvironmentUtil.getAppContext();
            d sslSocketFactory = d.bR(context);
            f trustManager = new f(context);
            sOkHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .hostnameVerifier(d.STRICT_HOSTNAME_VERIFIER)
                    .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        } catch (IOException e) {
            ArTranslateLog.error(TAG, "IOException!");
        } catch (NoSuchAlgorithmException e) {
            ArTranslateLog.error(TAG, "NoSuchAlgorithmException!");
        } catch (CertificateException e) {
            ArTranslateLog.error(TAG, "CertificateException!");
        } catch (KeyStoreException e) {
            ArTranslateLog.error(TAG, "KeyStoreException!");
        } catch (IllegalAccessException e) {
            ArTranslateLog.error(TAG, "IllegalAccessException!");
        } catch (KeyManagementException e) {
            ArTranslateLog.error(TAG, "KeyManagementException!");
        }
    }

    /**
     * Post request
     *
     * @param url        The url
     * @param jsonString The request body
     * @return String The result
     */
    public static String post(String url, String jsonString) throws IOException {
        RequestBody body = RequestBody.create(JSON, jsonString);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The request is built first, but with no client an empty string is returned instead of an
        // error, so callers cannot tell this case from an empty body.
        if (sOkHttpClient == null) {
            return "";
        }
        Response response;
        // execute() blocks the calling thread, and network failures reach the caller as
        // IOException. The HTTP status is not checked, so the body of an error response is
        // returned as text.
        response = sOkHttpClient.newCall(request).execute();
        ResponseBody responseResult = response.body();
        if (responseResult == null) {
            return "";
        }
        // ResponseBody.string() reads the whole body into memory and closes it.
        return responseResult.string();
    }

    /**
     * post request
     *
     * @param url        The url
     * @param jsonString The request body
     * @param headerMap  The header Map
     * @return String The result
     */
    public static String post(String url, String jsonString, Map<String, String> headerMap) throws IOException {
        RequestBody body = RequestBody.create(JSON, jsonString);
        Request.Builder builder = new Request.Builder().url(url);
        // A null header map returns an empty string without sending the request.
        if (headerMap == null) {
            ArTranslateLog.error(TAG, "headerMap is null");
            return "";
        }
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            try {
                // A header that OkHttp rejects with IllegalArgumentException is logged and
                // skipped, and the remaining headers are still added.
                builder.addHeader(entry.getKey(), entry.getValue());
            } catch (IllegalArgumentException exception) {
                ArTranslateLog.error(TAG, "HttpUtils post IllegalArgumentException.");
            }
        }
        Request request = builder.post(body)
                .build();
        if (sOkHttpClient == null) {
            return "";
        }
        Response response;
        response = sOkHttpClient.newCall(request).execute();
        ResponseBody responseResult = response.body();
        if (responseResult == null) {
            return "";
        }
        return responseResult.string();
    }
}
