/*
 * Static helpers that look up a service URL through GrsSdkApi, either asynchronously or
 * synchronously with one retry. For the asynchronous lookup, the GrsInterface registered with
 * regGrsResultCallBack is handed to GrsSdkApi. Every lookup calls GrsSdkApi.init with the context
 * before querying.
 */
package com.huawei.hiai.vision.text.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.vision.text.utils.ArTranslateLog;

public class GrsProcess {
    private static final String TAG = "GrsProcess";

    /**
     * Substrings that printUrlInfo looks for in a URL to log its region. They are checked in the
     * order Europe, AFILA, China, test, and only the first match is logged.
     */
    private static final String AREA_EUROPE = "dre";
    private static final String AREA_CHINA = "drcn";
    private static final String AREA_TEST = "test";
    private static final String AREA_AFILA = "dra";

    private GrsProcess() {

    }

    public static void regGrsResultCallBack(GrsInterface grsInterface) {
        GrsSdkApi.setGrsInterface(grsInterface);
    }

    public static void unRegGrsResultCallBack() {
        GrsSdkApi.setGrsInterface(null);
    }

    public static void grsAsynProcess(Context context, String serviceTag, String countryCode) {
        ArTranslateLog.info(TAG, "grsAsynProcess");
        GrsSdkApi.init(context);
        GrsSdkApi.grsQryUrl(serviceTag, countryCode);
    }

    public static String grsSynProcess(Context context, String serviceTag, String countryCode) {
        ArTranslateLog.info(TAG, "grsSynProcess");
        GrsSdkApi.init(context);
        String url = GrsSdkApi.grsGetUrl(serviceTag, countryCode);
        // An empty or null URL triggers a re-init, grsClear and exactly one more lookup; the
        // second result is returned even if it is still empty.
        if (TextUtils.isEmpty(url)) {
            ArTranslateLog.error(TAG, "grs url invalid!, begin to forceExpire");
            GrsSdkApi.init(context);
            GrsSdkApi.grsClear();
            url = GrsSdkApi.grsGetUrl(serviceTag, countryCode);
        }
        printUrlInfo(url);
        ArTranslateLog.info(TAG, "grsSynProcess ok");
        return url;
    }

    /**
     * Logs only a region label, never the URL itself; a URL that matches none of the markers logs
     * nothing.
     */
    private static void printUrlInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            ArTranslateLog.error(TAG, "grs url invalid!");
            return;
        }

        if (url.contains(AREA_EUROPE)) {
            ArTranslateLog.info(TAG, "grs url is in Europe!");
        } else if (url.contains(AREA_AFILA)) {
            ArTranslateLog.info(TAG, "grs url is in AFILA");
        } else if (url.contains(AREA_CHINA)) {
            ArTranslateLog.info(TAG, "grs url is in China");
        } else if (url.contains(AREA_TEST)) {
            ArTranslateLog.info(TAG, "grs url is in test area!");
        }
    }
}
