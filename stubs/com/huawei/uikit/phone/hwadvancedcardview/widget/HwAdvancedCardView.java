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

    private boolean shadowEnabled;

    /** The card's shadow is its elevation: on, it lifts the card by the shadow size. */
    public void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
    }

    public void setShadowSize(int size) {
        setElevation(shadowEnabled ? size : 0);
    }
}
