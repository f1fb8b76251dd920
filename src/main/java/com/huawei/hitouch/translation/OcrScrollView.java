/*
 * A ScrollView that never intercepts touch events, so every touch stream is first offered to its
 * child views.
 */
package com.huawei.hitouch.translation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class OcrScrollView extends ScrollView {
    public OcrScrollView(Context context) {
        super(context);
    }

    public OcrScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OcrScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false for every event means the scroll view never takes over a gesture that a
     * child has started.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
