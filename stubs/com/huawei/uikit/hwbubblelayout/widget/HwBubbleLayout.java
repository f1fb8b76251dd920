// Stand-in for the UIKit widget com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout (vendor UI library, not served by any registry): a plain
// android.widget.FrameLayout with the vendor's constructors, holding the arrow's side and position and the bubble's corner radius.
package com.huawei.uikit.hwbubblelayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwBubbleLayout extends android.widget.FrameLayout {
    public HwBubbleLayout(Context context) {
        super(context);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public enum ArrowDirection { TOP, BOTTOM, START, END }

    private ArrowDirection arrowDirection = ArrowDirection.BOTTOM;
    private int arrowPosition;
    private boolean arrowPositionCenter;

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction;
        invalidate();
    }

    public int getArrowPosition() {
        return arrowPosition;
    }

    public void setArrowPosition(int position) {
        arrowPosition = position;
        arrowPositionCenter = false;
        invalidate();
    }

    public boolean isArrowPositionCenter() {
        return arrowPositionCenter;
    }

    public void setArrowPositionCenter(boolean center) {
        arrowPositionCenter = center;
        invalidate();
    }

    /** The corner radius: 16dp. */
    public int getBubbleRadius() {
        return Math.round(16 * getResources().getDisplayMetrics().density);
    }
}
