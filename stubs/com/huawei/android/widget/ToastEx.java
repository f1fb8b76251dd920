// Stand-in for the EMUI framework class com.huawei.android.widget.ToastEx: a toast's window
// parameters.
package com.huawei.android.widget;

import android.view.WindowManager;
import android.widget.Toast;

import java.util.Map;
import java.util.WeakHashMap;

public class ToastEx {
    private static final Map<Toast, WindowManager.LayoutParams> PARAMS = new WeakHashMap<>();

    public static synchronized WindowManager.LayoutParams getWindowParams(Toast toast) {
        WindowManager.LayoutParams params = PARAMS.get(toast);
        if (params == null) {
            params = new WindowManager.LayoutParams();
            PARAMS.put(toast, params);
        }
        return params;
    }
}
