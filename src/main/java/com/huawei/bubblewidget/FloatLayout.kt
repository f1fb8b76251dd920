/*
 * Root view of the bubble window that forwards the back key and outside touches to one optional
 * listener set by its owner.
 */
package com.huawei.bubblewidget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.RelativeLayout
import app.log.Logger

/**
 * 气泡布局类
 */
class FloatLayout(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    var onEventListener: OnEventListener? = null

    /**
     * 事件监听器
     */
    interface OnEventListener {
        /**
         * 按下返回键
         */
        fun onBackPress()

        /**
         * 触摸窗口外部
         */
        fun onTouchOutside()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the release of back is consumed and reported; the press goes to default dispatch.
        // event is assumed non-null.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                onEventListener?.onBackPress()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Outside touches arrive only if the window sets FLAG_WATCH_OUTSIDE_TOUCH; they are
        // reported and still handed on to default handling.
        if (event?.action == MotionEvent.ACTION_OUTSIDE) {
            Logger.logInfo(TAG, "touch outside")
            onEventListener?.onTouchOutside()
        }
        return super.onTouchEvent(event)
    }

    private companion object {
        private const val TAG = "FloatLayout"
    }
}
