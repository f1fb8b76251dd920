// Stand-in for the EMUI framework class com.huawei.android.view.ViewEx (window blur, which this
// device has not).
package com.huawei.android.view;

import android.view.View;

public class ViewEx {
    public static void setBlurEnabled(View view, boolean enabled) {
    }

    public static void setBlurCornerRadius(View view, int radiusX, int radiusY) {
    }
}
