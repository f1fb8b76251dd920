/*
 * Makes a ConstraintLayout whose first child can be zoomed and panned, by passing touch events to
 * a ZoomViewController. onInterceptTouchEvent lets children see taps, but takes over once a second
 * finger lands or a single finger moves more than 10 px. onTouchEvent then feeds the rest of the
 * gesture to the controller and consumes every event.
 */
package com.huawei.scanner.basicmodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import app.log.Logger

class ZoomViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {

        private const val TAG = "ZoomViewGroup"
    }

    /**
     * Built with this layout, so the controller scales and moves this layout's first child.
     */
    val zoomController = ZoomViewController(this)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when {
            event.action == MotionEvent.ACTION_DOWN -> {
                // Records the start point without intercepting, so children still receive the tap.
                zoomController.touchDown(event)
            }

            event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_POINTER_DOWN -> {
                zoomController.touchPointerDown(event)
                return true
            }

            event.action == MotionEvent.ACTION_MOVE && zoomController.isNeedInterceptOnMove(event) -> {
                // The move that triggers interception is applied at once, so the pan does not lag
                // one event behind the finger.
                zoomController.touchMove(event)
                return true
            }

            else -> {
                return super.onInterceptTouchEvent(event)
            }
        }
        // Reached only from the ACTION_DOWN branch.
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            // While the double-tap animation runs, every event is consumed and ignored, including
            // ACTION_UP.
            zoomController.isAnimation -> {
                Logger.logInfo(TAG, "is doing animation, ignore touch event")
                return true
            }
            event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_POINTER_DOWN -> {
                zoomController.touchPointerDown(event)
                return true
            }
            event.action == MotionEvent.ACTION_MOVE -> {
                zoomController.touchMove(event)
                return true
            }
            event.action == MotionEvent.ACTION_UP -> {
                zoomController.touchUp()
                return true
            }
            event.action == MotionEvent.ACTION_CANCEL -> {
                zoomController.touchCancel()
                return true
            }
            else -> {
                // ACTION_DOWN and ACTION_POINTER_UP end up here; returning true keeps the rest of
                // the gesture coming to this layout.
                return true
            }
        }
        return true
    }

    fun resetScale() {
        // Resets without animation.
        zoomController.reset()
    }

    fun setScaleCallback(callback: ScaleCallback) {
        zoomController.setScaleCallback(callback)
    }
}
