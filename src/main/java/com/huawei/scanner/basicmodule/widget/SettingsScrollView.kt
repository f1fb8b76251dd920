/*
 * Scroll view with its vertical scrollbar hidden that takes over touch moves which are more
 * vertical than horizontal.
 */
package com.huawei.scanner.basicmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * setting scroll view
 */
class SettingsScrollView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var lastX = 0f
    private var lastY = 0f

    init {
        isVerticalScrollBarEnabled = false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // On a move where the vertical distance from the last point is larger than the horizontal
        // distance, the gesture is taken from the children; the last point is then not updated.
        if (event.action == MotionEvent.ACTION_MOVE) {
            // 在y轴方向上有完全滑动
            if (Math.abs(y - lastY) > Math.abs(x - lastX)) {
                return true
            }
        }
        lastX = x
        lastY = y
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Always reports that it can scroll vertically in either direction, whatever its content.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return true
    }
}
