// Stand-in for the HiAI cloud plugin kit's log (com.huawei.hiai.cloudpdk.utils.PdkLog, vendor SDK served by no registry): android.util.Log.
package com.huawei.hiai.cloudpdk.utils;

import android.util.Log;

public final class PdkLog {
    private PdkLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
