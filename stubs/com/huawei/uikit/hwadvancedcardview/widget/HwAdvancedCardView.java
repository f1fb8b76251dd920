// Stand-in for the UIKit widget com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView (vendor UI library, not served by any registry): a plain
// android.widget.FrameLayout with the vendor's constructors.
package com.huawei.uikit.hwadvancedcardview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwAdvancedCardView extends android.widget.FrameLayout {
    public HwAdvancedCardView(Context context) {
        super(context);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
