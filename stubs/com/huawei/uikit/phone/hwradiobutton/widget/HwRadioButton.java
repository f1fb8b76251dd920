// Stand-in for the UIKit widget com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton (vendor UI library, not served by any registry): a plain
// android.widget.RadioButton with the vendor's constructors.
package com.huawei.uikit.phone.hwradiobutton.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwRadioButton extends android.widget.RadioButton {
    public HwRadioButton(Context context) {
        super(context);
    }

    public HwRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
