/*
 * Wraps one process-wide GrsClient behind static methods: init builds it once, grsGetUrl and
 * grsQryUrl look up a service URL synchronously or asynchronously, and grsClear expires its cache.
 * The base info gets the default app name at class load and can be replaced through setAppName.
 * Asynchronous results, success or failure, go through provideUrl to whichever GrsInterface is set
 * at that moment. Calls made before init are logged and return an empty string or do nothing.
 */
package com.huawei.hiai.ocrcommon.grs;

import android.content.Context;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;

/**
 * GrsSdkApi
 *
 */
public class GrsSdkApi {
    private static final String TAG = "GrsSdkApi";
    private static final String APP_NAME = "hiai";
    private static final Object LOCK = new Object();

    private static GrsInterface sGrsInterface = null;
    private static volatile GrsBaseInfo sGrsBaseInfo = new GrsBaseInfo();

    private static GrsClient client;
    private static boolean isInitFlag = false;

    private GrsSdkApi() {
    }

    static {
        sGrsBaseInfo.setAppName(APP_NAME);
    }

    /**
     * grsClear
     */
    public static void grsClear() {
        if (client == null) {
            ArTranslateLog.error(TAG, "client is null when call grsClear");
            return;
        }
        client.forceExpire(); // 强制刷新缓存
    }

    /**
     * grsGetUrl
     *
     * @param serName serName
     * @param ssertname ssertname
     * @return String
     */
    public static String grsGetUrl(String serName, String ssertname) {
        if (client == null) {
            ArTranslateLog.error(TAG, "client is null when call grsGetUrl");
            return "";
        }
        return client.synGetGrsUrl(serName, ssertname);
    }

    /**
     * grsQryUrl
     *
     * @param serName serName
     * @param ssertname ssertname
     */
    public static void grsQryUrl(String serName, String ssertname) {
        if (client == null) {
            ArTranslateLog.error(TAG, "client is null when call grsQryUrl");
            return;
        }
        // Both outcomes funnel into provideUrl; failure passes null, so the listener must accept a
        // null URL.
        client.ayncGetGrsUrl(serName, ssertname, new IQueryUrlCallBack() {
            @Override
            public void onCallBackSuccess(String url) {
                provideUrl(url);
            }

            @Override
            public void onCallBackFail(int retcode) {
                ArTranslateLog.error(TAG, "onCallBackFail, retcode is " + retcode);
                provideUrl(null);
            }
        });
    }

    /**
     * init
     *
     * @param context context
     */
    public static void init(Context context) {
        ArTranslateLog.info(TAG, "init");
        // The lock makes concurrent first calls build only one client; the context of the first
        // successful call is the one kept, and contexts passed later are ignored.
        synchronized (LOCK) {
            if (isInitFlag == false) {
                if (client == null) {
                    client = new GrsClient(context, sGrsBaseInfo);
                }
                isInitFlag = true;
            }
        }
    }

    /**
     * provideUrl
     *
     * @param url url
     */
    public static void provideUrl(String url) {
        // 在此处回调给上层
        if (sGrsInterface != null) {
            sGrsInterface.onGrsResult(url);
        }
        // Each asynchronous result, success or failure, is followed by forceExpire on the client,
        // and this runs whether or not a listener is registered.
        grsClear();
    }

    /**
     * setAppName
     *
     * @param appName app name
     */
    public static void setAppName(String appName) {
        if (sGrsBaseInfo != null) {
            sGrsBaseInfo.setAppName(appName);
        }
    }

    /**
     * setGrsInterface
     *
     * @param grsInterface grs interface
     */
    public static void setGrsInterface(GrsInterface grsInterface) {
        GrsSdkApi.sGrsInterface = grsInterface;
    }
}
