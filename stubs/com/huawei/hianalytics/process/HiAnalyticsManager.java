/*
 * Stand-in for the HiAnalytics SDK class com.huawei.hianalytics.process.HiAnalyticsManager: the SDK's
 * own default reporting instance, which the app can switch off.
 */
package com.huawei.hianalytics.process;

public final class HiAnalyticsManager {
    private static volatile boolean defaultInstanceReportEnabled = true;

    private HiAnalyticsManager() {
    }

    public static void disableDefaultInstanceReport() {
        defaultInstanceReportEnabled = false;
    }

    public static boolean isDefaultInstanceReportEnabled() {
        return defaultInstanceReportEnabled;
    }
}
