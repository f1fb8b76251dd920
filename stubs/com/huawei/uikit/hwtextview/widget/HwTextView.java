// Stand-in for the UIKit widget com.huawei.uikit.hwtextview.widget.HwTextView (vendor UI library, not served by any registry): a plain
// android.widget.TextView with the vendor's constructors.
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwTextView extends android.widget.TextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The vendor text view shrinks its text to fit; this one keeps the size it is given. */
    public void setAutoTextInfo(int minTextSize, int stepGranularity, int unit) {
    }

    public void setAutoTextSize(int unit, float size) {
        setTextSize(unit, size);
    }
}
