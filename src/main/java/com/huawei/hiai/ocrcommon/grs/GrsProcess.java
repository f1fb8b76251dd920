/*
 * Resolves a service URL through the client managed by GrsSdkApi, either synchronously with one
 * cache-expiring retry or asynchronously with the result pushed to a registered GrsInterface. Each
 * lookup path calls GrsSdkApi.init first, because while no client exists the lookups return an
 * empty string or do nothing. All state lives in static fields of GrsSdkApi, so the app name,
 * client and callback are shared across the process; register a callback before starting an
 * asynchronous query, or its result is dropped.
 */
package com.huawei.hiai.ocrcommon.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;

/**
 * GrsProcess
 *
 */
public class GrsProcess {
    private static final String TAG = "GrsProcess";
    private static final String AREA_CHINA = "drcn";
    private static final String AREA_AFILA = "dra";
    private static final String AREA_EUROPE = "dre";
    private static final String AREA_TEST = "test";

    private GrsProcess() {
    }

    /**
     * grsSynProcess
     *
     * @param context context
     * @param serviceName service name
     * @param subserviceName sub service name
     * @param appName app name
     * @return grs url
     */
    public static String grsSynProcess(Context context, String serviceName, String subserviceName, String appName) {
        ArTranslateLog.info(TAG, "grsSynProcess by appName");
        // The app name is written into the shared base info before the lookup and stays set for
        // later calls too.
        GrsSdkApi.setAppName(appName);
        return grsSynProcess(context, serviceName, subserviceName);
    }

    /**
     * grsSynProcess
     *
     * @param context context
     * @param serviceName service name
     * @param subserviceName subserviceName
     * @return grs url
     */
    public static String grsSynProcess(Context context, String serviceName, String subserviceName) {
        ArTranslateLog.info(TAG, "grsSynProcess");
        if (context == null) {
            ArTranslateLog.info(TAG, "grs failed context is null");
            // An empty string, not null, marks failure here, the same value grsGetUrl returns when
            // no client exists.
            return "";
        }
        // SDK init
        GrsSdkApi.init(context);
        String url = GrsSdkApi.grsGetUrl(serviceName, subserviceName);
        // 若访问不成功(URL为空) 则强制刷新缓存 再次重新获取并更新缓存URL
        if (TextUtils.isEmpty(url)) {
            ArTranslateLog.error(TAG, "grs url invalid!, begin to forceExpire");
            // Calling init again does no harm because it builds the client only once; after
            // forceExpire the second lookup's result is returned as is, even if still empty.
            GrsSdkApi.init(context);
            GrsSdkApi.grsClear();
            url = GrsSdkApi.grsGetUrl(serviceName, subserviceName);
        }
        printUrlInfo(url);
        ArTranslateLog.info(TAG, "grsSynProcess ok");
        return url;
    }

    private static void printUrlInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            ArTranslateLog.error(TAG, "grs url invalid!");
            return;
        }

        // The checks run in a fixed order and the first marker found decides the message, so a URL
        // holding several markers is reported by the earliest; this only logs and never alters the
        // URL.
        if (url.contains(AREA_EUROPE)) {
            ArTranslateLog.info(TAG, "grs url is in Europe!");
            return;
        }

        if (url.contains(AREA_AFILA)) {
            ArTranslateLog.info(TAG, "grs url is in AFILA");
            return;
        }

        if (url.contains(AREA_CHINA)) {
            ArTranslateLog.info(TAG, "grs url is in China");
            return;
        }

        if (url.contains(AREA_TEST)) {
            ArTranslateLog.info(TAG, "grs url is in test area!");
        }
    }

    /**
     * grsAsynProcess
     *
     * @param context context
     * @param serviceName service name
     * @param subSerName sub service name
     */
    public static void grsAsynProcess(Context context, String serviceName, String subSerName) {
        ArTranslateLog.info(TAG, "grsAsynProcess");
        // SDK init
        GrsSdkApi.init(context);
        GrsSdkApi.grsQryUrl(serviceName, subSerName);
    }

    /**
     * registerGrsInterface
     *
     * @param grsInterface grsInterface
     */
    public static void regGrsResultCallBack(GrsInterface grsInterface) {
        GrsSdkApi.setGrsInterface(grsInterface);
    }

    /**
     * unRegGrsResultCallBack
     */
    public static void unRegGrsResultCallBack() {
        GrsSdkApi.setGrsInterface(null);
    }
}
