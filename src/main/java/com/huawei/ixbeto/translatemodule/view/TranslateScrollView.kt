/*
 * Defers touches to an attached TranslateView: multi-touch gestures, and any gesture that view
 * claims, are never intercepted, so they reach child views.
 */
package com.huawei.ixbeto.translatemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import app.log.Logger
import com.huawei.scanner.translateview.view.TranslateView

/**
 * Scroll view that leaves touch events to its TranslateView when that view wants them.
 */
class TranslateScrollView : ScrollView {
    /**
     * Null until setTranslateView is called; until then only the multi-touch rule applies, and the
     * ScrollView decides single touches.
     */
    private var translateView: TranslateView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        // Two or more pointers, as in a pinch, always pass through, so the scroll view never takes
        // them.
        if (motionEvent.pointerCount >= 2) {
            return false
        }

        return if (translateView?.shouldInterceptTouchEvent() == true) {
            Logger.debug("CustomScrollView", "translateView should handle touch event")
            false
        } else {
            super.onInterceptTouchEvent(motionEvent)
        }
    }

    fun setTranslateView(translateView: TranslateView) {
        this.translateView = translateView
    }
}
