/*
 * Routes touches arriving at this view between a ViewPager2 and a ZoomViewGroup.
 * dispatchTouchEvent first lets handleZoomTouch classify the gesture, then sends down, up and
 * cancel to both targets and every other event to the zoom view when isZoomTouch is set, otherwise
 * to the pager. A second finger or the first horizontal move past 10 px sets locked, fixing that
 * choice until the gesture ends. resetZoomView then either snaps the zoom view back in place or
 * animates it out using the pager's accumulated scroll offset.
 */
package com.huawei.common.viewpager

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.log.Logger
import com.huawei.scanner.basicmodule.view.ZoomViewGroup

open class BaseInterceptTouchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    var zoomViewGroup: ZoomViewGroup? = null

    /**
     * Setting the pager also installs a touch delegate toward it and, when its first child is a
     * RecyclerView, a listener that subtracts each horizontal scroll delta from translationX, so
     * two scrolls of dx 30 leave -60.
     */
    var viewPager2: ViewPager2? = null
        set(value) {
            field = value
            // Oversized delegate area so touches on this view reach the pager
            touchDelegate = TouchDelegate(
                Rect(
                    0, 0,
                    20000, 20000
                ), value
            )
            val childAt = field?.getChildAt(0)
            if (childAt is RecyclerView) {
                childAt.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        translationX -= dx
                    }
                })
            }
        }

    /**
     * This private field shadows the View property inside this class; resetZoomView zeroes it and
     * its animation copies it onto zoomViewGroup.
     */
    private var translationX = 0f

    /**
     * Keeps resetZoomView from starting a second reset animation while one runs; cleared in that
     * animation's end callback.
     */
    var zoomViewAnim = false

    var zoomable = true

    /**
     * While true, handleZoomTouch ignores events, so the routing decision stays fixed;
     * dispatchTouchEvent clears it on down, up and cancel.
     */
    var locked = false

    var isZoomTouch = false

    /**
     * The x of the last ACTION_DOWN, used as reference for the 10 px threshold and the direction
     * checks.
     */
    var touchDownX = 0f
    /**
     * Left empty, so this view positions no children.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    open fun handleZoomTouch(event: MotionEvent) {
        if (locked) return
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                isZoomTouch = true
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                locked = true
                isZoomTouch = true
                resetZoomView()
            }
            // When zoomed past 1.0, edge status 1 keeps the zoom only while x is not left of
            // touchDownX, status 2 only while it is not right of it, and any other status keeps
            // it; at scale 1.0 or below the pager wins, and with no zoomController the true set on
            // down stays.
            MotionEvent.ACTION_MOVE -> {
                if (Math.abs(event.x - touchDownX) > 10f) {
                    locked = true
                    zoomViewGroup?.zoomController?.let {
                        if (it.scale > 1.0f) {
                            when (it.translateEdgedStatus.first) {
                                1 -> isZoomTouch = event.x >= touchDownX
                                2 -> isZoomTouch = event.x <= touchDownX
                                else -> isZoomTouch = true
                            }
                        } else {
                            isZoomTouch = false
                        }
                    }
                    resetZoomView()
                }
            }
        }
    }

    /**
     * A pager swipe with isZoomTouch false starts the reset animation, whose first callback
     * applies translationX on each step and whose second hides the zoom view.
     */
    private fun resetZoomView() {
        if (isZoomTouch && zoomable) {
            Logger.logInfo("BaseInterceptTouchView", "resetZoomView isZoomTouch true")
            zoomViewGroup?.translationX = 0f
            zoomViewGroup?.visibility = VISIBLE
        } else {
            if (!zoomViewAnim) {
                Logger.logInfo("BaseInterceptTouchView", "resetZoomView isZoomTouch false")
                zoomViewAnim = true
                translationX = 0f
                zoomViewGroup?.zoomController?.resetAnim({
                    zoomViewGroup?.translationX = translationX
                }, {
                    zoomViewAnim = false
                    zoomViewGroup?.visibility = INVISIBLE
                })
            }
        }
    }

    /**
     * Classification runs first, so the routing below uses this event's isZoomTouch; returning
     * true claims every event for this view.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        handleZoomTouch(event)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                locked = false
                viewPager2?.dispatchTouchEvent(event)
                zoomViewGroup?.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                locked = false
                resetZoomView()
                viewPager2?.dispatchTouchEvent(event)
                zoomViewGroup?.dispatchTouchEvent(event)
            }
            else -> {
                if (!isZoomTouch) {
                    viewPager2?.dispatchTouchEvent(event)
                } else {
                    zoomViewGroup?.dispatchTouchEvent(event)
                }
            }
        }
        return true
    }
}
