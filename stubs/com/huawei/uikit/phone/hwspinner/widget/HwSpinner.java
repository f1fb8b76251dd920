// Stand-in for the UIKit widget com.huawei.uikit.phone.hwspinner.widget.HwSpinner (vendor UI library, not served by any registry): a plain
// android.widget.Spinner with the vendor's constructors.
package com.huawei.uikit.phone.hwspinner.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwSpinner extends android.widget.Spinner {
    public HwSpinner(Context context) {
        super(context);
    }

    public HwSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
