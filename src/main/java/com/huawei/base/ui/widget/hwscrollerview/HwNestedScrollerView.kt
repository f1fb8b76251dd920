/*
 * Extends its NestedScrollView base so that scrolling and touches become callbacks to up to four
 * optional listeners. Every change of scroll offset runs handleScrollChanged, which records
 * whether the view is at the top, at the bottom or between them and whether it moved down. It then
 * reports the edge state first and the direction second. On each final finger lift, onTouchEvent
 * compares the offset with the one saved at the previous lift and reports an orientation only past
 * HwScrollerView.LINE_SCROLL_DISTANCE. One flag, set through setIsShouldInterceptEvent, decides
 * whether the view may take touches for itself.
 */
package com.huawei.base.ui.widget.hwscrollerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting

/**
 * The type HwNestedScrollerView
 *
 */
open class HwNestedScrollerView(
    context: Context,
    attributeSet: AttributeSet
) : NestedScrollView(context, attributeSet) {

    private var isScrollingDown = false
    /**
     * Offset saved at the last ACTION_UP and used as the baseline for the next touch-up
     * comparison.
     */
    private var lastTouchScrollY = 0
    private var isAtBottom = false

    private var scrollOrientationListener: ScrollOrientationListener? = null

    /**
     * Offset from the previous handleScrollChanged call, used only to derive isScrollingDown.
     */
    private var lastChangedScrollY = 0
    /**
     * Starts true so the view counts as at the top before any scroll is reported.
     */
    private var isAtTop = true

    private var scrollChangedListener: ScrollChangedListener? = null
    private var scrollDirectionListener: ScrollDirectionListener? = null
    /**
     * When false, the view neither intercepts nor consumes touches, so they go to child views or
     * back up the view tree.
     */
    private var interceptEnabled = true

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
        isScrollingDown = currentScrollY - lastChangedScrollY > 0

        when {
            // The top test comes first, so content that exactly fills the view is reported as top
            // at offset 0, not as bottom.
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
        lastChangedScrollY = currentScrollY

        // Both listeners hear the state on every offset change, not only when it switches.
        notifyEdgeState()
        notifyDirectionChanged()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!interceptEnabled) {
            // The base still receives the event, so its own handling runs, but its answer is
            // dropped and the stream is never taken from children.
            super.onInterceptTouchEvent(ev)
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        handleScrollChanged(scrollY)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Only the last pointer lifting matches here. With a threshold of 15, moving from 100
            // to 120 reports down, while 100 to 110 reports nothing.
            MotionEvent.ACTION_UP -> {
                // Handle scroll state on touch up
                if (scrollY > lastTouchScrollY &&
                    scrollY - lastTouchScrollY > HwScrollerView.LINE_SCROLL_DISTANCE) {
                    // Scrolling down
                    scrollOrientationListener?.onScrolledDown()
                } else if (scrollY < lastTouchScrollY &&
                    lastTouchScrollY - scrollY > HwScrollerView.LINE_SCROLL_DISTANCE) {
                    // Scrolling up
                    scrollOrientationListener?.onScrolledUp()
                }
                // The baseline moves even when nothing was reported, so short drags below the
                // threshold never add up.
                lastTouchScrollY = scrollY
                scrollActionCallback?.onTouchUp()
            }
        }
        // With interception off, the touch-up reports above still fire, but the base never handles
        // the event.
        return if (interceptEnabled) {
            super.onTouchEvent(ev)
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
