/*
 * A frame layout that takes every touch event away from its children and passes it to one
 * registered listener.
 */
package com.huawei.scanner.translateview.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

// 拦截并获取整个界面的手势事件，具体触发位置在RootView添加本view的时候
class InterceptFrameLayout(context: Context) : FrameLayout(context) {
    private var touchListener: View.OnTouchListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?) = true

    /**
     * The listener gets a null view, and with no listener set this returns false, so the event is
     * not consumed.
     */
    override fun onTouchEvent(event: MotionEvent) = touchListener?.onTouch(null, event) == true

    fun setTouchEventListener(onTouchListener: View.OnTouchListener) {
        touchListener = onTouchListener
    }
}
