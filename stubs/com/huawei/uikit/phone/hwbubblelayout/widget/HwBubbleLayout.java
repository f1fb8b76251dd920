// Stand-in for the UIKit widget com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout (vendor UI library, not served by any registry): a plain
// com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout with the vendor's constructors.
package com.huawei.uikit.phone.hwbubblelayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwBubbleLayout extends com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout {
    public HwBubbleLayout(Context context) {
        super(context);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
