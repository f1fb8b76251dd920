/*
 * Holds two process-wide Context references set by callers; both stay null until set.
 */
package com.huawei.ixbeto.common.util;

import android.content.Context;

public class EnvironmentUtil {
    private static final String TAG = EnvironmentUtil.class.getSimpleName();
    private static Context mAppContext;
    private static Context mPackageContext;

    public static void setAppContext(Context context) {
        mAppContext = context;
    }

    /**
     * Falls back to the package context when no app context was set, so it can still return null
     * if neither setter ran.
     */
    public static Context getAppContext() {
        if (mAppContext == null) {
            return getPackageContext();
        }
        return mAppContext;
    }

    public static Context getPackageContext() {
        return mPackageContext;
    }

    public static void setPackageContext(Context context) {
        mPackageContext = context;
    }
}
