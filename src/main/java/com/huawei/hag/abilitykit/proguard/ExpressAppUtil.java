package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The label of the app that a parcel card comes from.
 */
public final class ExpressAppUtil {
    private ExpressAppUtil() {
    }

    /**
     * Null when the package is empty or not installed.
     */
    public static String getAppName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
