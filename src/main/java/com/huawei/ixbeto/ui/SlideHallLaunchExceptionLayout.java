/*
 * A FrameLayout that can take focus in touch mode and consumes every touch on it, so no touch
 * falls through to its parent's handling.
 */
package com.huawei.ixbeto.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlideHallLaunchExceptionLayout extends FrameLayout {
    public SlideHallLaunchExceptionLayout(Context context) {
        super(context);
        initFocus();
    }

    public final void initFocus() {
        setFocusableInTouchMode(true);
    }

    public SlideHallLaunchExceptionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initFocus();
    }

    public SlideHallLaunchExceptionLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true also claims the gesture, so its later move and up events come here.
        return true;
    }
}
