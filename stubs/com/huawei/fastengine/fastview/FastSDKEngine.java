// Stand-in for the quick-app engine entry com.huawei.fastengine.fastview.FastSDKEngine (vendor
// engine, not served by any registry; a whole engine is not rebuilt): it reports itself present
// (version 1) and initialises at once with return code 0.
package com.huawei.fastengine.fastview;

import android.app.Application;
import android.content.Context;

public final class FastSDKEngine {
    public interface InitCallback {
        void onResult(int returnCode);
    }

    public interface DownloadCallback {
        void onResult(int result);
    }

    private static volatile boolean initialized;

    private FastSDKEngine() {
    }

    public static void destroy(Application application) {
        initialized = false;
    }

        public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Application application, InitCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onResult(0);
        }
    }

    public static int getVersion(Context context) {
        return 1;
    }

    /** The engine is already in place here, so the download reports success at once. */
    public static void downloadEngine(Context context, String downloadUrl, DownloadCallback callback) {
        if (callback != null) {
            callback.onResult(0);
        }
    }
}
