// Stand-in for the UIKit widget com.huawei.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout (vendor UI library, not served by any registry): a plain
// android.widget.LinearLayout with the vendor's constructors.
package com.huawei.uikit.phone.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwColumnLinearLayout extends android.widget.LinearLayout {
    public HwColumnLinearLayout(Context context) {
        super(context);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
