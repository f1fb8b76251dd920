// Stand-in for the UIKit widget com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView (vendor UI library, not served by any registry): a plain
// android.view.View with the vendor's constructors (the scroll view draws its own bar).
package com.huawei.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwScrollbarView extends android.view.View {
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
