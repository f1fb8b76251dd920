// Stand-in for the UIKit widget com.huawei.uikit.phone.hwtextview.widget.HwTextView (vendor UI library, not served by any registry): a plain
// com.huawei.uikit.hwtextview.widget.HwTextView with the vendor's constructors.
package com.huawei.uikit.phone.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwTextView extends com.huawei.uikit.hwtextview.widget.HwTextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
