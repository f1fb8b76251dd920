// Stand-in for the UIKit widget com.huawei.uikit.hwbutton.widget.HwButton (vendor UI library, not served by any registry): a plain
// android.widget.Button with the vendor's constructors, and the waiting state that disables it and shows a waiting text.
package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwButton extends android.widget.Button {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CharSequence normalText;

    public void setWaitingEnable(boolean waiting, String waitingText) {
        if (waiting) {
            normalText = getText();
            setText(waitingText);
        } else if (normalText != null) {
            setText(normalText);
            normalText = null;
        }
        setEnabled(!waiting);
    }
}
