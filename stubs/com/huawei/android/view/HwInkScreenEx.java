// Stand-in for the EMUI framework class com.huawei.android.view.HwInkScreenEx (e-ink refresh);
// this device has no e-ink screen.
package com.huawei.android.view;

import android.view.View;

public class HwInkScreenEx {
    public static void setWindowRefreshMode(View view, int mode) {
        throw new UnsupportedOperationException("no e-ink screen");
    }

    public static void clearResidualShadows() {
        throw new UnsupportedOperationException("no e-ink screen");
    }
}
