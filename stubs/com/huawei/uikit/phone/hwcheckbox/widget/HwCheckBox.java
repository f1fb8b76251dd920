// Stand-in for the UIKit widget com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox (vendor UI library, not served by any registry): a plain
// com.huawei.uikit.hwcheckbox.widget.HwCheckBox with the vendor's constructors.
package com.huawei.uikit.phone.hwcheckbox.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwCheckBox extends com.huawei.uikit.hwcheckbox.widget.HwCheckBox {
    public HwCheckBox(Context context) {
        super(context);
    }

    public HwCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
