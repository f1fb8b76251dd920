// Stand-in for the UIKit widget com.huawei.uikit.phone.hwbutton.widget.HwButton (vendor UI library, not served by any registry): a plain
// com.huawei.uikit.hwbutton.widget.HwButton with the vendor's constructors.
package com.huawei.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwButton extends com.huawei.uikit.hwbutton.widget.HwButton {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
