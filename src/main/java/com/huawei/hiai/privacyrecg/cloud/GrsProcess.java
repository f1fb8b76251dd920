/*
 * Looks up a service URL synchronously through the GRS client library and returns the empty string
 * instead of throwing when it fails. One static GrsClient is built lazily from shared base info.
 * That base info gets its app name once, when the class loads.
 */
package com.huawei.hiai.privacyrecg.cloud;

import android.content.Context;

import com.huawei.hiai.privacyrecg.PrivacyRecgLog;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

/**
 * GrsProcess
 *
 */
public class GrsProcess {
    private static final String TAG = "GrsProcess";

    private static final String APP_NAME = "hiai";

    private static final String EMPTY_STRING = "";

    private static GrsClient client;

    private static volatile GrsBaseInfo sGrsBaseInfo = new GrsBaseInfo();

    static {
        sGrsBaseInfo.setAppName(APP_NAME);
    }

    private GrsProcess() {
    }

    /**
     * grsSynProcess method
     *
     * @param context     context
     * @param serviceName serviceName
     * @param countryCode countryCode
     * @return grs url, or EMPTY_STRING on failure
     */
    public static String grsSynProcess(Context context, String serviceName, String countryCode) {
        try {
            if (context == null) {
                PrivacyRecgLog.error(TAG, "context is null");
                return EMPTY_STRING;
            }

            if (client == null) {
                // The client is built with the first non-null context and reused by all later
                // calls, whatever context those calls pass.
                client = new GrsClient(context, sGrsBaseInfo);
            }
            return client.synGetGrsUrl(serviceName, countryCode);
        } catch (NoClassDefFoundError e) {
            PrivacyRecgLog.error(TAG, "NoClassDefFoundError");
            return EMPTY_STRING;
        }
    }
}
