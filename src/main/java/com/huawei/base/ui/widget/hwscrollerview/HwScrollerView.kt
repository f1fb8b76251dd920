/*
 * Extends ScrollView so that scrolling and touches become callbacks to up to four optional
 * listeners. Every scroll offset change runs handleScrollChanged, which sets top, bottom or middle
 * state and the scroll direction. It reports the edge state before the direction, on every change.
 * On each final finger lift, onTouchEvent compares the offset with the one saved at the previous
 * lift and reports an orientation only when the gap exceeds LINE_SCROLL_DISTANCE. One flag from
 * setIsShouldInterceptEvent decides whether the view may intercept or consume touches at all.
 */
package com.huawei.base.ui.widget.hwscrollerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import androidx.annotation.VisibleForTesting

/**
 * The type HwScrollerView
 *
 */
open class HwScrollerView(
    context: Context,
    attributeSet: AttributeSet
) : ScrollView(context, attributeSet) {
    companion object {
        /**
         * Minimum gap in scroll pixels between two touch-ups that counts as an orientation change.
         * The gap must be strictly greater, so exactly 15 is ignored.
         */
        const val LINE_SCROLL_DISTANCE = 15
    }

    private var interceptEnabled = true
    /**
     * Offset saved at the last ACTION_UP and used as the baseline for the next comparison.
     */
    private var lastTouchScrollY = 0

    private var scrollOrientationListener: ScrollOrientationListener? = null

    /**
     * Offset from the previous handleScrollChanged call, used only to derive isScrollingDown.
     */
    private var lastScrollY = 0
    private var isScrollingDown = false

    /**
     * Starts true so the view counts as at the top before any scroll is reported.
     */
    private var isAtTop = true
    private var isAtBottom = false

    private var scrollChangedListener: ScrollChangedListener? = null
    private var scrollDirectionListener: ScrollDirectionListener? = null

    private var scrollActionCallback: ScrollActionCallback? = null

    interface ScrollChangedListener {
        fun onTopReached()
        fun onBottomReached()
        fun onMiddleReached()
    }

    interface ScrollDirectionListener {
        fun onScrollUp()
        fun onScrollDown()
    }

    interface ScrollOrientationListener {
        fun onScrolledUp()
        fun onScrolledDown()
    }

    interface ScrollActionCallback {
        fun onTouchUp()
    }

    private fun notifyEdgeState() {
        when {
            isAtTop -> scrollChangedListener?.onTopReached()
            isAtBottom -> scrollChangedListener?.onBottomReached()
            else -> scrollChangedListener?.onMiddleReached()
        }
    }

    private fun notifyDirectionChanged() {
        if (isScrollingDown) {
            scrollDirectionListener?.onScrollDown()
        } else {
            scrollDirectionListener?.onScrollUp()
        }
    }

    @VisibleForTesting
    internal fun handleScrollChanged(currentScrollY: Int) {
        // Down means the offset grew, so an unchanged offset is reported as up.
        isScrollingDown = currentScrollY - lastScrollY > 0

        when {
            // Checked before the bottom test, so content exactly filling the view is reported as
            // top at offset 0.
            currentScrollY == 0 -> {
                isAtTop = true
                isAtBottom = false
            }
            // Bottom needs the offset plus the padded inner height to equal the first child's
            // height exactly. For example, a 1000 px view with 20 px top and bottom padding over a
            // 2960 px child is at the bottom at offset 2000. With no child, the height is taken as
            // 0.
            currentScrollY + height - paddingTop - paddingBottom == (getChildAt(0)?.height ?: 0) -> {
                isAtBottom = true
                isAtTop = false
            }
            else -> {
                isAtTop = false
                isAtBottom = false
            }
        }
        lastScrollY = currentScrollY

        // Listeners are called on every offset change, not only when the state switches.
        notifyEdgeState()
        notifyDirectionChanged()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (!interceptEnabled) {
            // The base still sees the event, so its own handling runs, but its result is discarded
            // and children keep the stream.
            super.onInterceptTouchEvent(event)
            return false
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        handleScrollChanged(scrollY)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event matches no branch and reports nothing. Only the last pointer lifting
        // matches ACTION_UP.
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                // Handle scroll state on touch up
                if (scrollY > lastTouchScrollY &&
                    scrollY - lastTouchScrollY > LINE_SCROLL_DISTANCE) {
                    // Scrolling down
                    scrollOrientationListener?.onScrolledDown()
                } else if (scrollY < lastTouchScrollY &&
                    lastTouchScrollY - scrollY > LINE_SCROLL_DISTANCE) {
                    // Scrolling up
                    scrollOrientationListener?.onScrolledUp()
                }
                // The baseline moves even when no orientation was reported, so several short drags
                // under the threshold never add up.
                lastTouchScrollY = scrollY
                scrollActionCallback?.onTouchUp()
            }
        }
        // With interception off, the touch-up callbacks still fire, but the base never handles the
        // event.
        return if (interceptEnabled) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    /**
     * Governs both onInterceptTouchEvent and onTouchEvent.
     */
    fun setIsShouldInterceptEvent(interceptEnabled: Boolean) {
        this.interceptEnabled = interceptEnabled
    }

    fun setScrollActionCallback(scrollActionCallback: ScrollActionCallback) {
        this.scrollActionCallback = scrollActionCallback
    }

    fun setScrollChangedListener(scrollChangedListener: ScrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener
    }

    fun setScrollDirectionChangedListener(scrollDirectionListener: ScrollDirectionListener) {
        this.scrollDirectionListener = scrollDirectionListener
    }

    fun setScrollOrientationListener(scrollOrientationListener: ScrollOrientationListener) {
        this.scrollOrientationListener = scrollOrientationListener
    }
}
