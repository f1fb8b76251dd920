/*
 * Implements a vertical scroll container that takes part in nested scrolling as a child, and
 * partly as a parent, through the AndroidX helpers. Touches go through
 * onInterceptTouchEvent/handleInterceptTouch, which decide whether to start a drag. onTouchEvent
 * then routes each action to performDrag, onTouchUp or onTouchCancel. A drag offers each delta to
 * the nested parent first, scrolls by the rest and reports what is left over. A release above the
 * fling threshold starts the OverScroller. computeScroll then turns each animation frame into a
 * delta and runs the same pre-scroll, scroll and post-scroll cycle with TYPE_NON_TOUCH. Key and
 * focus handling reuse the shared tempRect and the same scrollByDelta path.
 */
package com.huawei.base.ui.widget.hwscrollerview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.OverScroller
import android.widget.ScrollView

import androidx.annotation.RestrictTo
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat

import app.log.Logger

/**
 * A ScrollView that can be used as a nested scrolling child: it will expose a vertically scrolling content area
 * defined by a {@link View} child and a nested scrolling parent will be notified of scrolls and fling gestures.
 */
open class NestedScrollView : ScrollView, NestedScrollingChild3 {

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    /**
     * 直接滑动到指定位置，重载基类的方法
     * @param x x
     * @param y y
     */
    override fun scrollTo(x: Int, y: Int) {
        // Both axes are clamped to [0, content size minus viewport], where content size includes
        // the child's FrameLayout margins. Because View.scrollBy calls scrollTo, every scrollBy in
        // this class is clamped the same way. With no child the call is ignored.
        if (childCount > 0) {
            val child = getChildAt(0)
            val lp: FrameLayout.LayoutParams
            var bottomMargin = 0
            var topMargin = 0
            var leftMargin = 0
            var rightMargin = 0
            if (child.layoutParams is FrameLayout.LayoutParams) {
                lp = child.layoutParams as FrameLayout.LayoutParams
                bottomMargin = lp.bottomMargin
                topMargin = lp.topMargin
                leftMargin = lp.leftMargin
                rightMargin = lp.rightMargin
            }
            // Viewport width excludes horizontal padding; content width adds horizontal margins.
            val clampedScrollX = clampScrollValue(
                x, width - paddingLeft - paddingRight,
                child.width + leftMargin + rightMargin
            )
            val clampedScrollY = clampScrollValue(
                y, height - paddingTop - paddingBottom,
                child.height + topMargin + bottomMargin
            )
            // Skips the base call when neither coordinate changes, so no redundant scroll
            // callbacks fire.
            if (clampedScrollX != scrollX || clampedScrollY != scrollY) {
                super.scrollTo(clampedScrollX, clampedScrollY)
            }
        }
    }

    /**
     * Created in initScrollView from the init block. Kotlin runs initializers in textual order, so
     * this null is set before init assigns the scroller. Moving init above this line would leave
     * the scroller null.
     */
    var scroller: OverScroller? = null

    /**
     * touchSlop and the two fling velocities are density-scaled values copied from
     * ViewConfiguration in initScrollView.
     */
    var touchSlop = 0
    var minimumFlingVelocity = 0
    var maximumFlingVelocity = 0
    /**
     * Last y of the active pointer in view coordinates, adjusted by the window offset that the
     * nested parent reports. Drag deltas are measured from it.
     */
    var lastMotionY = 0
    var isBeingDragged = false
    /**
     * Obtained lazily and released in recycleVelocityTracker. It is null between gestures, so the
     * code paths that dereference it with !! assume a gesture is in progress.
     */
    var velocityTracker: VelocityTracker? = null
    /**
     * Local copy of the fill-viewport flag, seeded from the base class after the super constructor
     * has run, and kept in sync by setFillViewport.
     */
    private var fillViewport = super.isFillViewport()
    /**
     * Running sum of the y offsets the nested parent applied during this gesture. Events fed to
     * the velocity tracker are shifted by it so that velocity is measured in a frame that does not
     * move with the view.
     */
    var nestedYOffset = 0
    /**
     * Scroller y at the previous computeScroll frame. The difference from currY is the delta for
     * each frame.
     */
    var lastScrollY = 0
    /**
     * Scratch rectangle shared by the focus and key methods. Each use overwrites it, so its
     * contents are only valid within one call chain.
     */
    val tempRect = Rect()
    private var smoothScrollingEnabled = true
    /**
     * Pointer id that drives the drag, or INVALID_POINTER_ID when no gesture is active.
     */
    var activePointerId = INVALID_POINTER_ID
    /**
     * Reusable out-arrays for the nested dispatch calls. Index 1 holds the y value;
     * scrollConsumed[1] is reset to 0 before calls that add to it.
     */
    val scrollOffset = IntArray(2)
    val scrollConsumed = IntArray(2)
    val parentHelper: NestedScrollingParentHelper
    val childHelper: NestedScrollingChildHelper
    /**
     * Returning true delays the pressed state of children, so a touch that turns into a scroll
     * does not briefly show a child as pressed.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return true
    }

    /**
     * Set whether the scroll view should stretch its content height to fill the viewport.
     * @param fillViewport True to fill the viewport
     */
    override fun setFillViewport(fillViewport: Boolean) {
        // Acts only on a real change, then requests a new layout so the child is measured again
        // with the new stretch rule.
        if (fillViewport != this.fillViewport) {
            this.fillViewport = fillViewport
            super.setFillViewport(fillViewport)
            requestLayout()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Once a drag has started, every later move is claimed without running the intercept logic
        // again.
        if (ev.action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true
        }
        // Updates isBeingDragged as a side effect; the returned flag decides whether the parent
        // steals the touch stream.
        handleInterceptTouch(ev)
        return isBeingDragged
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // A child is taking over the gesture, so the samples gathered so far would give a wrong
        // fling velocity and are dropped.
        if (disallowIntercept) {
            recycleVelocityTracker()
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The tracker can be absent here when the intercept path never saw the DOWN, for example a
        // touch that started on empty space.
        ensureVelocityTracker()
        val actionMasked = ev.actionMasked

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no nested offset, so the offset from the previous gesture
            // does not shift this one.
            nestedYOffset = 0
        }

        // Copy of the event, shifted by nestedYOffset, used only for the velocity tracker. The
        // original event keeps raw coordinates for the drag math.
        val vtev = MotionEvent.obtain(ev)
        vtev.offsetLocation(0f, nestedYOffset.toFloat())
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on DOWN means the framework sends no further events of this
                // gesture to the view.
                if (childCount == 0) {
                    return false
                }
                onTouchDown(ev)
            }
        }
        // DOWN matches no branch there, so only the other actions do work in it.
        dispatchTouchAction(ev, actionMasked)
        velocityTracker?.addMovement(vtev)
        // The copy must be recycled on every path that obtains it. The early return above happens
        // before the copy is used.
        vtev.recycle()
        return true
    }

    fun onTouchDown(ev: MotionEvent) {
        // A touch during a running fling catches the content: it counts as a drag right away and
        // the parent is told not to intercept.
        isBeingDragged = !scroller!!.isFinished
        if (isBeingDragged) {
            val parent = parent
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        if (!scroller!!.isFinished) {
            stopFling()
        }

        lastMotionY = ev.y.toInt()
        activePointerId = ev.getPointerId(0)
        // Opens a touch-type nested scroll so the parent can take part in pre-scroll and scroll
        // callbacks for this gesture.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
    }

    fun dispatchTouchAction(
        ev: MotionEvent,
        actionMasked: Int
    ) {
        when (actionMasked) {
            // A new finger becomes the active pointer, and the drag continues from its position.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                lastMotionY = ev.getY(index).toInt()
                activePointerId = ev.getPointerId(index)
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                // The active pointer is no longer in this event, so the move is ignored.
                if (pointerIndex == -1) {
                    return
                }
                performDrag(ev, pointerIndex)
            }
            MotionEvent.ACTION_CANCEL -> {
                onTouchCancel()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
                // Re-reads y for whichever pointer onSecondaryPointerUp left active, so the next
                // move does not jump.
                lastMotionY = ev.getY(ev.findPointerIndex(activePointerId)).toInt()
            }
            MotionEvent.ACTION_UP -> {
                onTouchUp()
            }
        }
    }

    /**
     * Runs the touch scroll for one move. deltaY is positive when the finger moves up, which
     * increases scrollY. The nested parent is offered the delta first, this view scrolls by what
     * is left, and the part it could not use is reported back up.
     */
    fun performDrag(ev: MotionEvent, pointerIndex: Int) {
        val y = ev.getY(pointerIndex).toInt()
        var deltaY = lastMotionY - y

        // When the slop is first exceeded, the slop is taken off the delta so the content does not
        // jump. With slop 8 and deltaY 30 the first scroll is 22; with deltaY -30 it is -22.
        if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
            val parent = parent
            parent?.requestDisallowInterceptTouchEvent(true)
            isBeingDragged = true
            deltaY = if (deltaY > 0) {
                deltaY - touchSlop
            } else {
                deltaY + touchSlop
            }
        }
        if (isBeingDragged) {
            // The parent may consume part of the delta and may move this view in the window.
            // scrollOffset[1] is that movement, and lastMotionY and nestedYOffset both take it
            // into account.
            if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset, ViewCompat.TYPE_TOUCH)) {
                deltaY -= scrollConsumed[1]
                nestedYOffset += scrollOffset[1]
            }
            lastMotionY = y - scrollOffset[1]
            val oldScrollY = scrollY
            val range = scrollRange

            // Both max over-scroll values are 0, so the position is clamped to [0, scrollRange].
            // Without a nested parent, hitting an edge clears the tracker so the release does not
            // fling further into the edge.
            if (overScrollByCompat(0, deltaY, 0, scrollY, 0, range, 0, 0) &&
                !hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)
            ) {
                velocityTracker!!.clear()
            }
            // The amount actually scrolled comes from the change in scrollY, not from the request,
            // because clamping may have cut the request short.
            val scrolledDeltaY = scrollY - oldScrollY
            val unconsumedY = deltaY - scrolledDeltaY
            scrollConsumed[1] = 0
            dispatchNestedScroll(
                0, scrolledDeltaY, 0, unconsumedY, scrollOffset,
                ViewCompat.TYPE_TOUCH, scrollConsumed
            )
            // The parent's reaction to the leftover may shift the view again, so the anchor and
            // the nested offset are adjusted a second time.
            lastMotionY = lastMotionY - scrollOffset[1]
            nestedYOffset += scrollOffset[1]
        }
    }

    fun onTouchCancel() {
        if (isBeingDragged && childCount > 0) {
            // Settles any position outside [0, scrollRange] back into range. An animation frame is
            // posted only when the scroller actually has to move.
            if (scroller!!.springBack(scrollX, scrollY, 0, 0, 0, scrollRange)) {
                ViewCompat.postInvalidateOnAnimation(this)
            }
        }
        activePointerId = INVALID_POINTER_ID
        endDrag()
    }

    /**
     * Decides between a fling and a spring-back on release, then ends the drag in both cases.
     */
    fun onTouchUp() {
        val velocityTracker: VelocityTracker = velocityTracker!!
        // Velocity is in pixels per second (the 1000 ms unit) and is capped at the system maximum.
        velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity.toFloat())
        val initialVelocity = velocityTracker.getYVelocity(activePointerId).toInt()
        if (Math.abs(initialVelocity) >= minimumFlingVelocity) {
            // The velocity is negated because a finger moving up has negative velocity but must
            // increase scrollY.
            val velocity: Float = -initialVelocity.toFloat()
            // If the parent takes the whole fling in pre-fling, this view does not fling.
            // Otherwise the parent is told about the fling with consumed = true and this view
            // flings itself.
            if (!dispatchNestedPreFling(0f, velocity)) {
                dispatchNestedFling(0f, velocity, true)
                fling(-initialVelocity)
            }
        } else if (scroller!!.springBack(scrollX, scrollY, 0, 0, 0, scrollRange)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
        activePointerId = INVALID_POINTER_ID
        endDrag()
    }

    /**
     * Returns a scroll position inside [0, childLength - viewLength]. Example: viewLength 1000,
     * childLength 1500, scrollValue 700 gives 1700 > 1500, so the result is 500. A negative value,
     * or content that fits in the viewport, gives 0.
     */
    fun clampScrollValue(scrollValue: Int, viewLength: Int, childLength: Int): Int {
        return if (viewLength >= childLength
            || scrollValue < 0) {
            0
        } else {
            if (viewLength + scrollValue > childLength) childLength - viewLength else scrollValue
        }
    }

    /**
     * As a nested parent: a fling the child did not consume is passed up and then performed here.
     * The method reports true because it has handled the fling.
     */
    override fun onNestedFling(
        target: View, velocityX: Float,
        velocityY: Float, consumed: Boolean
    ): Boolean {
        return if (!consumed) {
            dispatchNestedFling(0f, velocityY, true)
            fling(velocityY.toInt())
            true
        } else {
            false
        }
    }

    /**
     * As a nested parent, a child's pre-fling is passed straight up to this view's own parent.
     */
    override fun onNestedPreFling(
        target: View, velocityX: Float,
        velocityY: Float
    ): Boolean {
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    /**
     * Flings the content with the given vertical velocity.
     * @param velocityY velocity on the y axis
     */
    override fun fling(velocityY: Int) {
        // The scroller is given unbounded y limits. The limits are applied frame by frame in
        // computeScroll through overScrollByCompat, which also lets a nested parent take overflow
        // first.
        if (childCount > 0) {
            scroller!!.fling(
                scrollX, scrollY, 0, velocityY,
                0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0
            )
            startScrollAnimation()
        }
    }

    /**
     * Starts a non-touch nested scroll and records the starting y, so the first computeScroll
     * frame measures its delta from here. Posting an animation frame drives the computeScroll
     * loop.
     */
    fun startScrollAnimation() {
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
        lastScrollY = scrollY
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * When the lifting finger was the active one, the drag passes to the pointer at index 0, or to
     * index 1 if the lifted pointer was index 0. The tracker is cleared so the two fingers'
     * motions are not mixed in one velocity.
     */
    fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            // With a single pointer there is no index to switch to, so the event is logged and the
            // state is kept.
            if (newPointerIndex >= ev.pointerCount) {
                Logger.error(NestedScrollView::class.java.simpleName, "pointer is not valid")
                return
            }
            lastMotionY = ev.getY(newPointerIndex).toInt()
            activePointerId = ev.getPointerId(newPointerIndex)
            velocityTracker?.clear()
        }
    }

    /**
     * Used at the start of an intercepted gesture. It keeps one tracker alive and empties it
     * instead of obtaining a new one.
     */
    fun initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker!!.clear()
        }
    }

    /**
     * Ends the touch part of a gesture: drops drag state and the tracker, and closes the
     * touch-type nested scroll. A fling already started keeps its own non-touch scroll.
     */
    fun endDrag() {
        isBeingDragged = false
        recycleVelocityTracker()
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    fun ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    fun recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker!!.recycle()
            velocityTracker = null
        }
    }

    /**
     * The four-argument form defaults to a touch-type nested pre-scroll.
     */
    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
    ): Boolean {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH)
    }

    open override fun isFillViewport(): Boolean {
        return fillViewport
    }

    /**
     * 判断子控件是否可滚动
     * @return Boolean
     */
    fun hasScrollableContent(): Boolean {
        // True when the child's height plus its vertical margins is larger than the viewport
        // without vertical padding. Example: child 900 plus margins 20 against height 1000 and
        // padding 40 gives 920 > 960, which is false.
        val childCount = getChildCount()
        if (childCount > 0) {
            val child = getChildAt(0)
            val bottomMargin: Int
            val topMargin: Int
            if (child.layoutParams is FrameLayout.LayoutParams) {
                val lp: FrameLayout.LayoutParams = child.layoutParams as FrameLayout.LayoutParams
                bottomMargin = lp.bottomMargin
                topMargin = lp.topMargin
            } else {
                topMargin = 0
                bottomMargin = 0
            }
            return child.height + topMargin + bottomMargin > height - paddingTop - paddingBottom
        } else {
            return false
        }
    }

    /**
     * Starts dragging once the pointer has moved beyond the touch slop.
     * @param ev the motion event
     * @param pointerIndex index of the active pointer
     */
    fun startDragIfNeeded(ev: MotionEvent, pointerIndex: Int) {
        // Starts a drag only when no vertical nested scroll is running with this view as parent.
        // That way a nested child that is already scrolling vertically keeps the gesture.
        val y = ev.getY(pointerIndex).toInt()
        if (Math.abs(y - lastMotionY) > touchSlop && nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL == 0) {
            isBeingDragged = true
            lastMotionY = y
            ensureVelocityTracker()
            velocityTracker!!.addMovement(ev)
            nestedYOffset = 0
            val parent = parent
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * Prepares a possible drag on DOWN. computeScrollOffset updates the scroller first, so
     * isFinished is current and a running fling makes the touch count as a drag at once.
     */
    fun beginDrag(ev: MotionEvent, y: Int) {
        lastMotionY = y
        activePointerId = ev.getPointerId(0)
        initVelocityTracker()
        velocityTracker!!.addMovement(ev)
        scroller!!.computeScrollOffset()
        isBeingDragged = !scroller!!.isFinished
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
    }

    /**
     * Cleans up after an intercepted UP or CANCEL: clears drag state, springs back into [0,
     * scrollRange] if needed and closes the touch-type nested scroll.
     */
    fun resetTouch() {
        isBeingDragged = false
        activePointerId = INVALID_POINTER_ID
        recycleVelocityTracker()
        if (scroller!!.springBack(scrollX, scrollY, 0, 0, 0, scrollRange)
        ) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    fun handleInterceptTouch(ev: MotionEvent) {
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val y = ev.y.toInt()
                // A DOWN outside the child's scrolled bounds is never intercepted, and no tracker
                // is kept for it.
                if (!isPointInContent(ev.x.toInt(), y)) {
                    isBeingDragged = false
                    recycleVelocityTracker()
                    return
                } else {
                    beginDrag(ev, y)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerId = activePointerId
                if (activePointerId == INVALID_POINTER_ID) {
                    return
                }
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    return
                }
                startDragIfNeeded(ev, pointerIndex)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                resetTouch()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }
        }
    }

    /**
     * Five-argument form without a type; the helper applies its own default type.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, offsetInWindow
        )
    }

    /**
     * Bottom edge of the child including its bottom margin, in this view's coordinates. Callers
     * use it only after checking that a child exists.
     */
    private val childBottom: Int
        get() {
            val child = getChildAt(0)
            var bottomMargin = 0
            if (child.layoutParams is FrameLayout.LayoutParams) {
                val params = child.layoutParams as FrameLayout.LayoutParams
                bottomMargin = params.bottomMargin
            }
            return child.bottom + bottomMargin
        }

    fun isPointInContent(x: Int, y: Int): Boolean {
        val childCount = childCount
        if (childCount > 0) {
            val scrollY = scrollY
            val child = getChildAt(0)
            // Shifts the child's vertical bounds by scrollY so the test uses what is on screen.
            // The horizontal bounds are compared without a shift.
            return y >= child.top - scrollY && y < child.bottom - scrollY && x >= child.left && x < child.right
        }
        return false
    }

    /**
     * Scrolls this view by the distance the nested child left unconsumed.
     * @param dxConsumed dxConsumed
     * @param dyConsumed dyConsumed
     * @param dxUnconsumed dxUnconsumed
     * @param dyUnconsumed dyUnconsumed
     */
    override fun onNestedScroll(
        target: View, dxConsumed: Int,
        dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int
    ) {
        // Consumed values from the nested child are ignored here; only the leftover y is scrolled,
        // as a touch-type scroll (type 0).
        scrollByWithNested(dyUnconsumed, 0, null)
    }

    /**
     * Scrolls by deltaY and measures the real change through scrollY, since scrollTo clamps.
     * Example: scrollY 500, range 560, deltaY 100 moves by 60 and passes 40 up. When consumed is
     * not null, this view's share is added to consumed[1].
     */
    fun scrollByWithNested(deltaY: Int, type: Int, consumed: IntArray?) {
        val oldScrollY: Int = scrollY
        scrollBy(0, deltaY)
        val myConsumed: Int = scrollY - oldScrollY
        if (consumed != null) {
            consumed[1] += myConsumed
        }
        val myUnconsumed = deltaY - myConsumed
        childHelper.dispatchNestedScroll(0, myConsumed, 0, myUnconsumed, null, type, consumed)
    }

    /**
     * Stop any current scroll in progress, such as one started by
     * [.smoothScrollBy], [.fling] or a touch-initiated fling.
     */
    fun stopFling() {
        // Stops the animation where it is and closes the non-touch nested scroll that
        // startScrollAnimation opened.
        scroller!!.abortAnimation()
        stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
    }

    /**
     * Sets whether this ScrollView should be scrolled smoothly or immediately.
     * @param smoothScrollingEnabled True to smoothly scroll, false to scroll
     */
    override fun setSmoothScrollingEnabled(smoothScrollingEnabled: Boolean) {
        // Stored locally; scrollByDelta reads this flag to choose between an animated and an
        // instant scroll.
        this.smoothScrollingEnabled = smoothScrollingEnabled
    }

    open override fun isSmoothScrollingEnabled(): Boolean {
        return smoothScrollingEnabled
    }

    open override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float, consumed: Boolean
    ): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.setNestedScrollingEnabled(enabled)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled()
    }

    open override fun hasNestedScrollingParent(): Boolean {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    /**
     * Fades in across the first verticalFadingEdgeLength pixels of scroll. Example: length 40,
     * scrollY 10 gives 0.25; from scrollY 40 on the strength is 1.
     */
    open override fun getTopFadingEdgeStrength(): Float {
        if (childCount == 0) {
            return 0.0f
        }
        val length: Int = verticalFadingEdgeLength
        val scrollY: Int = scrollY
        return if (scrollY < length) {
            scrollY / length.toFloat()
        } else 1.0f
    }

    /**
     * span is how far the child's bottom extends past the visible bottom edge. The strength is
     * span divided by the fading length while span is shorter than it, and 1 otherwise.
     */
    open override fun getBottomFadingEdgeStrength(): Float {
        if (childCount == 0) {
            return 0.0f
        }
        val length: Int = verticalFadingEdgeLength
        val bottomEdge  = height - paddingBottom
        val span = childBottom - scrollY - bottomEdge
        return if (span < length) {
            span / length.toFloat()
        } else 1.0f
    }

    /**
     * Scroll the view with standard behavior for scrolling beyond the normal content boundaries.
     * Views that call this method should override [.onOverScrolled] to respond to the
     * results of an over-scroll operation.
     * @param deltaX deltaX
     * @param deltaY deltaY
     * @param scrollX scrollX
     * @param scrollY scrollY
     * @param scrollRangeX scrollRangeX
     * @param scrollRangeY scrollRangeY
     * @param maxOverScrollX maxOverScrollX
     * @param maxOverScrollY maxOverScrollY
     * @return true if scrolling was clamped to an over-scroll boundary along either axis, false otherwise.
     */
    fun overScrollByCompat(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int
    ): Boolean {
        // Proposed position before clamping. Both calls in this class pass zero x values and zero
        // max over-scroll, so the y bounds are [0, scrollRangeY].
        var newScrollX = scrollX + deltaX
        var newScrollY = scrollY + deltaY
        val overScrollMode = overScrollMode
        val canScrollHorizontal = (computeHorizontalScrollRange() > computeHorizontalScrollExtent())
        val canScrollVertical = (computeVerticalScrollRange() > computeVerticalScrollExtent())
        // Over-scroll room is allowed in ALWAYS mode, or in IF_CONTENT_SCROLLS mode when content
        // exceeds the extent. In any other case the max over-scroll for that axis is forced to 0.
        val isOverScrollHorizontal = (
                overScrollMode == OVER_SCROLL_ALWAYS
                        || overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollHorizontal)
        val isOverScrollVertical = (
                overScrollMode == OVER_SCROLL_ALWAYS
                        || overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollVertical)
        var finalMaxOverScrollX = maxOverScrollX
        var finalMaxOverScrollY = maxOverScrollY
        if (!isOverScrollHorizontal) {
            finalMaxOverScrollX = 0
        }
        if (!isOverScrollVertical) {
            finalMaxOverScrollY = 0
        }
        val left = -finalMaxOverScrollX
        val right = finalMaxOverScrollX + scrollRangeX
        val top = -finalMaxOverScrollY
        val bottom = finalMaxOverScrollY + scrollRangeY
        var overScrolledX = false
        var overScrolledY = false
        if (newScrollX > right) {
            newScrollX = right
            overScrolledX = true
        }
        if (newScrollX < left) {
            newScrollX = left
            overScrolledX = true
        }
        // Example: scrollY 550, deltaY 30, range 560 gives 580 > 560, so the position becomes 560
        // and overScrolledY is set.
        if (newScrollY > bottom) {
            newScrollY = bottom
            overScrolledY = true
        }
        if (newScrollY < top) {
            newScrollY = top
            overScrolledY = true
        }

        // A vertical clamp starts a spring back to the content range, unless a non-touch nested
        // parent is active and gets the chance to take the overflow instead.
        if (overScrolledY && !hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            scroller!!.springBack(newScrollX, newScrollY, 0, 0, 0, scrollRange)
        }

        // onOverScrolled applies the clamped position to the view. The return value only reports
        // whether either axis was clamped.
        onOverScrolled(newScrollX, newScrollY, overScrolledX, overScrolledY)
        return overScrolledX || overScrolledY
    }

    /**
     * Largest valid scrollY: child height plus vertical margins minus the padded viewport, never
     * below 0. Example: child 1500, margins 20, height 1000, padding 40 gives 1520 - 960 = 560.
     */
    private val scrollRange: Int
        get() {
            var scrollRange = 0
            if (childCount > 0) {
                val child = getChildAt(0)
                var bottomMargin = 0
                var topMargin = 0
                if (child.layoutParams is FrameLayout.LayoutParams) {
                    val lp = child.layoutParams as FrameLayout.LayoutParams
                    bottomMargin = lp.bottomMargin
                    topMargin = lp.topMargin
                }
                scrollRange = Math.max(
                    0,
                    child.height + bottomMargin + topMargin - (height - paddingTop - paddingBottom)
                )
            }
            return scrollRange
        }

    override fun onRequestFocusInDescendants(
        direction: Int,
        previouslyFocusedRect: Rect?
    ): Boolean {
        // The search always runs downward, whatever direction was requested. A candidate that lies
        // outside the visible area is refused instead of being focused.
        var nextFocus: View? = null
        if (previouslyFocusedRect == null) {
            nextFocus =
                FocusFinder.getInstance().findNextFocus(this, null, FOCUS_DOWN)
        } else {
            nextFocus = FocusFinder.getInstance().findNextFocusFromRect(
                this, previouslyFocusedRect, FOCUS_DOWN
            )
        }
        return if (nextFocus == null) {
            false
        } else if (isOffScreen(nextFocus )) {
            false
        } else {
            nextFocus.requestFocus(FOCUS_DOWN, previouslyFocusedRect)
        }
    }

    override fun requestChildRectangleOnScreen(
        child: View,
        rectangle: Rect,
        immediate: Boolean
    ): Boolean { // offset into parent coordinates
        // Converts the rectangle from the child's own scrolled coordinates into this view's
        // content coordinates, which the delta computation expects.
        rectangle.offset(child.left - child.getScrollX(), child.top - child.getScrollY())
        return doScrollToRect(rectangle, immediate)
    }

    /**
     * Returns whether a scroll was needed. An immediate request jumps; otherwise the scroll is
     * animated through the scroller.
     */
    fun doScrollToRect(rect: Rect, immediate: Boolean): Boolean {
        val delta = computeScrollDeltaToGetChildRectOnScreen(rect)
        val scroll = delta != 0
        if (scroll) {
            if (immediate) {
                scrollBy(0, delta)
            } else {
                smoothScrollByDelta(delta)
            }
        }
        return scroll
    }

    /**
     * Compute the amount to scroll in the Y direction in order to get
     * a rectangle completely on the screen (or, if taller than the screen,
     * at least the first screen size chunk of it).
     * @param rect The rect.
     * @return The scroll delta.
     */
    public override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        // Example with no fading edge: scrollY 0, height 1000, rect 1100..1200 is below the screen
        // with its top inside it, so the delta is 1200 - 1000 = 200. That value is then limited by
        // the distance left to the content's bottom.
        if (childCount == 0) return 0
        val height = height
        var screenTop = scrollY
        var screenBottom = screenTop + height
        val fadingEdge = verticalFadingEdgeLength
        // leave room for top fading edge as long as rect isn't at very top
        if (rect.top > 0) {
            screenTop += fadingEdge
        }
        // leave room for bottom fading edge as long as rect isn't at very bottom
        val child = getChildAt(0)
        var bottomMargin = 0
        var topMargin = 0
        if (child.layoutParams is FrameLayout.LayoutParams) {
            val lp: FrameLayout.LayoutParams = child.layoutParams as FrameLayout.LayoutParams
            bottomMargin = lp.bottomMargin
            topMargin = lp.topMargin
        }
        if (rect.bottom < child.height + bottomMargin + topMargin) {
            screenBottom -= fadingEdge
        }
        var scrollYDelta = 0
        if (rect.bottom > screenBottom && rect.top > screenTop) { // need to move down to get it in view: move down just enough so that the entire rectangle is in view (or at least the first screen size chunk).
            scrollYDelta += if (rect.height() > height) { // just enough to get screen size chunk on
                (rect.top - screenTop)
            } else { // get entire rect at bottom of screen
                (rect.bottom - screenBottom)
            }
            // make sure we aren't scrolling beyond the end of our content (measured from the unfaded bottom)
            val bottom = child.bottom + bottomMargin
            val distanceToBottom = bottom - (scrollY + height)
            scrollYDelta = Math.min(scrollYDelta, distanceToBottom)
        } else if (rect.top < screenTop && rect.bottom < screenBottom) { // need to move up to get it in view: move up just enough so that entire rectangle is in view (or at least the first screen size chunk of it).
            scrollYDelta -= if (rect.height() > height) { // screen size chunk
                (screenBottom - rect.bottom)
            } else { // entire rect at top
                (screenTop - rect.top)
            }
            // make sure we aren't scrolling any further than the top our content
            scrollYDelta = Math.max(scrollYDelta, -getScrollY())
        }
        return scrollYDelta
    }

    override fun getMaxScrollAmount(): Int {
        // Half the view height with the default factor; for example, 1000 px gives a 500 px
        // maximum jump for arrow keys.
        return (MAX_SCROLL_FACTOR * height).toInt()
    }

    fun isOffScreen(descendant: View): Boolean {
        // A view counts as off screen when no part of its drawing rect lies within [scrollY,
        // scrollY + height].
        return !isViewWithinBounds(descendant, 0, this.height)
    }

    fun isViewWithinBounds(
        descendant: View, extraScroll: Int,
        scrollableViewHeight: Int
    ): Boolean {
        // Overwrites tempRect. extraScroll widens the window on both sides, so views up to that
        // far outside the screen still count as within bounds.
        descendant.getDrawingRect(tempRect)
        offsetDescendantRectToMyCoords(descendant, tempRect)
        return tempRect.bottom + extraScroll >= scrollY && tempRect.top - extraScroll <= scrollY + scrollableViewHeight
    }

    /**
     * Handle scrolling in response to an up or down arrow press.
     * @param direction the scroll direction: [android.view.View.FOCUS_UP]
     * to go upward, [android.view.View.FOCUS_DOWN] to downward
     * @return true if we consumed the event
     */
    fun handleArrowScroll(direction: Int): Boolean {
        // Focus on this view itself counts as no focused child, so the search starts from the edge
        // of the content.
        var currentFocused = findFocus()
        if (currentFocused === this) {
            currentFocused = null
        }
        val nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction)
        val maxJump = maxScrollAmount
        // A focusable view within one maximum jump is scrolled into view and then focused.
        // Otherwise the content pages by up to maxJump without moving focus.
        if (nextFocused != null && isViewWithinBounds(nextFocused, maxJump, height)) {
            nextFocused.getDrawingRect(tempRect)
            offsetDescendantRectToMyCoords(nextFocused, tempRect)
            val scrollDelta = computeScrollDeltaToGetChildRectOnScreen(tempRect)
            scrollByDelta(scrollDelta)
            nextFocused.requestFocus(direction)
        } else {
            // getPageScrollDelta returns a distance, so the sign is applied here from the
            // direction.
            val scrollDelta = getPageScrollDelta(maxJump, direction)
            if (scrollDelta == 0) {
                return false
            }
            scrollByDelta(if (direction == FOCUS_DOWN) scrollDelta else -scrollDelta)
        }
        // If the old focus has now scrolled off screen, focus moves to this view so it is not left
        // on an invisible child.
        requestFocusWithoutChildren(currentFocused)
        return true
    }

    /**
     * Scrolls to the top or the bottom of the content.
     * @param direction the scroll direction: [android.view.View.FOCUS_UP]
     * to go upward, [android.view.View.FOCUS_DOWN] to downward
     * @return true if we scrolled
     */
    fun handleFullScroll(direction: Int): Boolean {
        // The target rectangle is the first screen of content for UP, or the last screen ending at
        // the content bottom plus bottom padding for DOWN.
        val height = height
        tempRect.top = 0
        tempRect.bottom = height
        if (direction == FOCUS_DOWN) {
            val count = childCount
            if (count > 0) {
                val view = getChildAt(count - 1)
                val lp = view.layoutParams as FrameLayout.LayoutParams
                tempRect.bottom = view.bottom + lp.bottomMargin + paddingBottom
                tempRect.top = tempRect.bottom - height
            }
        }
        return scrollIfOutOfView(direction, tempRect.top, tempRect.bottom)
    }

    fun scrollIfOutOfView(
        direction: Int, rectTop: Int,
        rectBottom: Int
    ): Boolean {
        val top = rectTop
        val bottom = rectBottom
        val screenTop = scrollY
        val screenBottom = screenTop + height
        val towardsUp = direction == FOCUS_UP
        var scrollDelta = 0
        // Scrolls only when the target rectangle is not fully visible. Moving up aligns its top
        // with the screen top; moving down aligns its bottom with the screen bottom.
        if (top < screenTop || bottom > screenBottom) {
            if (towardsUp) {
                scrollDelta = top - screenTop
            } else {
                scrollDelta = bottom - screenBottom
            }
            scrollByDelta(scrollDelta)
            return true
        }
        return false
    }

    fun scrollByDelta(delta: Int) {
        if (delta != 0) {
            if (smoothScrollingEnabled) {
                smoothScrollByDelta(delta)
            } else {
                scrollBy(0, delta)
            }
        }
    }

    /**
     * The scroller moves from the current position by delta, and startScrollAnimation starts the
     * per-frame loop in computeScroll.
     */
    private fun smoothScrollByDelta(delta: Int) {
        if (childCount == 0) {
            return
        }
        scroller!!.startScroll(scrollX, scrollY, 0, delta)
        startScrollAnimation()
    }

    fun requestFocusWithoutChildren(currentFocused: View?) {
        if (currentFocused != null && currentFocused.isFocused && isOffScreen(currentFocused)) {
            // The focusability mode is switched briefly so that requestFocus lands on this view
            // instead of passing to a descendant, and the previous mode is restored afterwards.
            val descendantFocusability = getDescendantFocusability()
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS)
            requestFocus()
            setDescendantFocusability(descendantFocusability)
        }
    }

    /**
     * Distance for one page step, capped at maxJump. UP is limited by scrollY. DOWN is limited by
     * the content left below the visible bottom edge without padding. Example: maxJump 500 and
     * scrollY 200 give 200 for UP.
     */
    fun getPageScrollDelta(maxJump: Int, direction: Int): Int { // detect whether a scroll is necessary
        var delta = maxJump
        if (direction == FOCUS_UP && scrollY < delta) {
            delta = scrollY
        } else if (direction == FOCUS_DOWN && childCount > 0) {
            val child = getChildAt(0)
            var bottomMargin = 0
            if (child.layoutParams is FrameLayout.LayoutParams) {
                val lp: FrameLayout.LayoutParams = child.layoutParams as FrameLayout.LayoutParams
                bottomMargin = lp.bottomMargin
            }
            val childSize = child.bottom + bottomMargin
            val space = childSize - (scrollY + height - paddingBottom)
            if (space < delta) {
                delta = space
            }
        }
        return delta
    }

    /**
     * As a nested parent, returns the axes the base class has accepted; startDragIfNeeded reads
     * this value.
     */
    override fun getNestedScrollAxes(): Int {
        return super.getNestedScrollAxes()
    }

    override fun stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, offsetInWindow, type
        )
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, offsetInWindow, type, consumed
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun executeKeyEvent(event: KeyEvent): Boolean {
        // tempRect is cleared before any key handling that might read it.
        tempRect.setEmpty()
        if (!hasScrollableContent()) { // nothing to scroll: only try to move the focus downwards
            var handled = false
            // With nothing to scroll, a key, other than back, only tries to move focus downward,
            // and only while this view itself holds focus.
            if (this.isFocused && event.keyCode != KeyEvent.KEYCODE_BACK) {
                var currentFocused: View? = findFocus()
                if (currentFocused === this) currentFocused = null

                val nextFocused: View? =
                    FocusFinder.getInstance().findNextFocus(this, currentFocused, FOCUS_DOWN)

                handled = nextFocused != null && nextFocused != this && nextFocused.requestFocus(FOCUS_DOWN)
            }
            return handled
        }
        // Only key-down events scroll; key-up and repeat events of other actions return false.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        return handleDpadKey(event, false)
    }

    /**
     * Arrow keys step one focus or page at a time; with Alt held they jump to the top or the
     * bottom. Space pages through the base pageScroll, and only the arrow branches change the
     * returned flag.
     */
    fun handleDpadKey(event: KeyEvent, handled: Boolean): Boolean {
        var handled = handled
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                handled = if (!event.isAltPressed) {
                    handleArrowScroll(FOCUS_UP)
                } else {
                    handleFullScroll(FOCUS_UP)
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                handled = if (!event.isAltPressed) {
                    handleArrowScroll(FOCUS_DOWN)
                } else {
                    handleFullScroll(FOCUS_DOWN)
                }
            }
            KeyEvent.KEYCODE_SPACE -> {
                pageScroll(if (event.isShiftPressed) FOCUS_UP else FOCUS_DOWN)
            }
        }
        return handled
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Children and the base class see the key first; this view's own handling runs only when
        // they did not consume it.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event)
    }

	fun initScrollView() {
        // Also makes the view focusable and lets descendants take focus first.
        // setWillNotDraw(false) is needed so that drawing, and with it the computeScroll animation
        // frames, happen for this container.
        scroller = OverScroller(getContext())
        setFocusable(true)
        descendantFocusability = FOCUS_AFTER_DESCENDANTS

        setWillNotDraw(false)
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
        maximumFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun computeHorizontalScrollExtent(): Int {
        return super.computeHorizontalScrollExtent()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun computeHorizontalScrollOffset(): Int {
        return super.computeHorizontalScrollOffset()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun computeHorizontalScrollRange(): Int {
        return super.computeHorizontalScrollRange()
    }

    /**
     * Runs once per animation frame while the scroller is active. The frame's delta is offered to
     * the nested parent as a non-touch pre-scroll, the rest is applied with clamping, and the part
     * this view could not use is dispatched upward.
     */
    override fun computeScroll() {
        val scroller = scroller!!
        if (scroller.isFinished) {
            return
        }
        scroller.computeScrollOffset()
        val y = scroller.currY
        // dy is the movement since the last frame, not an absolute position, so the parent and
        // this view consume increments.
        var dy = y - lastScrollY
        lastScrollY = y

        scrollConsumed[1] = 0
        dispatchNestedPreScroll(0, dy, scrollConsumed, null, ViewCompat.TYPE_NON_TOUCH)
        dy -= scrollConsumed[1]

        val range = scrollRange
        if (dy != 0) {
            val oldRange = scrollY
            overScrollByCompat(0, dy, scrollX, oldRange, 0, range, 0, 0)
            val myConsumed = scrollY - oldRange
            val myUnconsumed = dy - myConsumed
            scrollConsumed[1] = 0
            dispatchNestedScroll(
                0, myConsumed, 0, myUnconsumed,
                scrollOffset, ViewCompat.TYPE_NON_TOUCH, scrollConsumed
            )
            // Whatever neither this view nor the parent used is what remains after the edge has
            // been reached.
            dy = myUnconsumed - scrollConsumed[1]
        }

        // A leftover delta means the content is at an edge and no one took the overflow, so the
        // fling is stopped instead of running on at the boundary.
        if (dy != 0) {
            overScrollMode
            stopFling()
        }

        // Another frame is posted only while the scroller is still moving; otherwise the non-touch
        // nested scroll is closed.
        if (!scroller.isFinished) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun computeVerticalScrollExtent(): Int {
        return super.computeVerticalScrollExtent()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun computeVerticalScrollOffset(): Int {
        // Never reports a negative offset, so the scroll indicator stays at the top while the
        // content is pulled past 0.
        return Math.max(0, super.computeVerticalScrollOffset())
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun computeVerticalScrollRange(): Int {
        // Range used for the scrollbar: the child's bottom, extended by any amount scrolled beyond
        // either end. Example: contentHeight 960 and childBottom 1500 give overScrolledBottom 540;
        // scrollY -30 gives 1530, and scrollY 600 gives 1560.
        val contentHeight = height - paddingBottom - paddingTop
        if (childCount == 0) {
            return contentHeight
        }
        var scrollRange = childBottom
        val scrollY = scrollY
        val overScrolledBottom = Math.max(0, scrollRange - contentHeight)
        if (scrollY < 0) {
            scrollRange -= scrollY
        } else if (scrollY > overScrolledBottom) {
            scrollRange += scrollY - overScrolledBottom
        }
        return scrollRange
    }

    companion object {
        /**
         * 0.5f
         */
        var MAX_SCROLL_FACTOR = 0.5f
        var INVALID_POINTER_ID = -1
    }

    /**
     * Runs after the property initializers above, so scroller and the ViewConfiguration values are
     * set only once the fields already exist. Nested scrolling is enabled on the child helper from
     * the start.
     */
    init {
        initScrollView()
        parentHelper = NestedScrollingParentHelper(this)
        childHelper = NestedScrollingChildHelper(this)
        setNestedScrollingEnabled(true)
    }
}
