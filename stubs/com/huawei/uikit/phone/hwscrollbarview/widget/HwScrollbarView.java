// Stand-in for the UIKit widget com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView (vendor UI library, not served by any registry): a plain
// com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView with the vendor's constructors.
package com.huawei.uikit.phone.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwScrollbarView extends com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView {
    public HwScrollbarView(Context context) {
        super(context);
    }

    public HwScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwScrollbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
