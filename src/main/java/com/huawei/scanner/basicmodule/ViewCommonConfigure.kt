/*
 * Gives a ListView a fixed look: no scrollbar, no header or footer dividers, a transparent
 * overscroll, not focusable, and a touch listener that lets its parents take over gestures.
 */
package com.huawei.scanner.basicmodule

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ListView

class ViewCommonConfigure {
    /**
     * 配置ListView的样式.
     *
     * @param listView 列表视图对象
     */
    @SuppressLint("ClickableViewAccessibility")
    fun configureListViewStyle(listView: ListView) {
        listView.run {
            isVerticalScrollBarEnabled = false
            setFooterDividersEnabled(false)
            setHeaderDividersEnabled(false)
            overscrollHeader = ColorDrawable(Color.TRANSPARENT)
            overscrollFooter = ColorDrawable(Color.TRANSPARENT)
            isFocusable = false
            // On each down and up, the ListView tells its parent chain that interception is
            // allowed again. This cancels any earlier disallow request, so an enclosing container
            // can claim the gesture.
            setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
                val actionDown = motionEvent?.action
                if ((actionDown == MotionEvent.ACTION_DOWN
                        || actionDown == MotionEvent.ACTION_UP) && view != null) {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false leaves each event to the ListView's normal scrolling and item
                // clicks.
                false
            }
        }
    }

    companion object {
         private const val TAG = "ViewCommonConfigure"
    }
}
