// Stand-in for the UIKit widget com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView (vendor UI library, not served by any registry): a plain
// com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView with the vendor's constructors.
package com.huawei.uikit.phone.hwadvancedcardview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwAdvancedCardView extends com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView {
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
