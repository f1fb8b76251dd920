package com.huawei.hiaction.httpclient.openapi;

import android.content.Context;

import com.huawei.hiaction.httpclient.http.Http;
import com.huawei.hiaction.httpclient.util.Logger;

public final class HttpClient {
    private static final String TAG = "HttpClient";

    private HttpClient() {
    }

    /**
     * init httpClient.
     *
     * @param applicationContext Context
     */
    public static void init(Context applicationContext) {
        // Request reads the application context back from Http when it builds the Device-Token and
        // Ext-Info headers.
        Http.initialize(applicationContext);
    }

    /**
     * destroy http .
     */
    public static void destroy() {
    }

    /**
     * this interface is no longer supported.
     *
     * @param isIgnoreCert boolean
     */
    @Deprecated
    public static void setIgnoreCertVerify(boolean isIgnoreCert) {
        // The flag is ignored; the only effect is this warning.
        Logger.w(TAG, "setIgnoreCertVerify is no longer supported");
    }
}
