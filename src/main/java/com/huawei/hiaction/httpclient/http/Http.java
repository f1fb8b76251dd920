/*
 * Holds the process-wide application context and the single OkHttp3Stack that every HttpRequest
 * uses. initialize must run with a non-null context before any request executes; until then
 * getHttpStack returns null and getAppPackageName returns an empty string. Only the first
 * successful call takes effect, and a null context leaves the state uninitialized, so a later call
 * can still succeed.
 */
package com.huawei.hiaction.httpclient.http;

import android.content.Context;
import android.util.Log;

public class Http {
    public static final String DEBUG_TAG = "5s28v6";

    public static final String TAG = Http.class.getSimpleName();

    private static Context sApplicationContext;

    private static IHttpStack sHttpStack;

    private static boolean sLbHttpInitialized = false;

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static IHttpStack getHttpStack() {
        return sHttpStack;
    }

    public static void initialize(Context context) {
        if (sLbHttpInitialized) {
            return;
        }

        if (context != null) {
            sApplicationContext = context.getApplicationContext();
            sHttpStack = new OkHttp3Stack();

            sLbHttpInitialized = true;
        }
    }

    public static boolean isInitialized() {
        return sLbHttpInitialized;
    }

    public static String getAppPackageName() {
        if (!isInitialized()) {
            Log.w(TAG, "You should init LbHttp first!");
            return "";
        }
        return sApplicationContext.getPackageName();
    }
}
