// Stand-in for the UIKit widget com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar (vendor UI library, not served by any registry): a plain
// com.huawei.uikit.hwprogressbar.widget.HwProgressBar with the vendor's constructors.
package com.huawei.uikit.phone.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwProgressBar extends com.huawei.uikit.hwprogressbar.widget.HwProgressBar {
    public HwProgressBar(Context context) {
        super(context);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
