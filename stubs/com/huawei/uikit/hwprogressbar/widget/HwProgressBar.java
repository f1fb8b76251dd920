// Stand-in for the UIKit widget com.huawei.uikit.hwprogressbar.widget.HwProgressBar (vendor UI library, not served by any registry): a plain
// android.widget.ProgressBar with the vendor's constructors.
package com.huawei.uikit.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwProgressBar extends android.widget.ProgressBar {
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
