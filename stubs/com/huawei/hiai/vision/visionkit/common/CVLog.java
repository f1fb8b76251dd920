// Stand-in for the HiAI vision kit's log (com.huawei.hiai.vision.visionkit.common.CVLog, vendor SDK served by no
// registry): android.util.Log.
package com.huawei.hiai.vision.visionkit.common;

import android.util.Log;

public final class CVLog {
    private CVLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
