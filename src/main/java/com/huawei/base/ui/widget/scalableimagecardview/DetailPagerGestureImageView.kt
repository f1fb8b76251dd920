/*
 * Handles touch input for a zoomable image in a pager. Each event goes first to the tap gesture
 * detector, which can consume it, and then to the scale detector. Events that remain drive panning
 * and a long-press check. A down event starts a 400 ms timer that sets a volatile flag from the
 * timer thread. The UI thread reads that flag on later move events and calls the listener's
 * onReset at most once per press, and only while one finger has been down. Zoom limits come from
 * the FixedZoomLevels instance exposed as config.
 */
package com.huawei.base.ui.widget.scalableimagecardview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.log.Logger
import app.zoom.config.ZoomListener
import app.gesture.state.ImageBoundState
import app.gesture.zoom.FixedZoomLevels
import com.huawei.base.ui.widget.gestureimageview.view.GestureImageView
import java.util.Timer
import java.util.TimerTask
import kotlin.math.sqrt

/**
 * Extended GestureImageView for detail pager component.
 */
class DetailPagerGestureImageView : GestureImageView {
    @Volatile
    private var isLongPressing = false
        set(value) {
            field = value
        }
    /**
     * The down position in view pixels is the origin for the 20-pixel movement check in
     * ACTION_MOVE.
     */
    private var downX: Float = 0F
    private var downY: Float = 0F
    private var pressTimer: Timer? = null
    private val configGestureImage: FixedZoomLevels = FixedZoomLevels()
    var longPressListener: ZoomListener? = null

    /**
     * Holds the highest pointer count seen since the last ACTION_DOWN; a value of 1 means the
     * press has used a single finger so far.
     */
    private var touchState = 0

    override val config: FixedZoomLevels
        get() = configGestureImage

    /**
     * Returns the text "true" or "false" from isOperatorScale.
     */
    fun getOperatorScaleStatus(): String {
        return (this.isOperatorScale()).toString()
    }

    /**
     * Set on each down and cleared once onReset fires, so a single press triggers the long-press
     * callback at most once.
     */
    private var longPressArmed = false
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (drawable == null) {
            return true
        }
        // When the tap detector consumes an event, the scale detector and the pan tracking are
        // skipped for it.
        if (gestureDetector.onTouchEvent(ev)) {
            return true
        }
        scaleGestureDetector.onTouchEvent(ev)
        val pointerCount: Int = ev.pointerCount
        val centerPoint = getCenterPoint(ev)
        updatePointerCenter(pointerCount, centerPoint)
        // Secondary-pointer down and up actions match none of these branches and are only
        // consumed.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.logInfo(
                    "DetailPagerGestureImageView",
                    "ACTION_DOWN"
                )
                touchState = 1
                longPressArmed = true

                downX = ev.x
                downY = ev.y
                // The task only sets the flag after 400 ms; the callback itself waits for a later
                // move event.
                pressTimer = Timer()
                pressTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        isLongPressing = true
                    }
                }, 400L)
                slidingAnimation.stop()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger.logInfo("DetailPagerGestureImageView", "ACTION_UP")
                isLongPressing = false
                pressTimer?.cancel()
                gestureState.pointerCount = 0
            }

            MotionEvent.ACTION_MOVE -> {
                // For example, when a second finger joins, touchState becomes 2 and stays there
                // until the next ACTION_DOWN, which blocks the long press for the rest of the
                // gesture.
                touchState = touchState.coerceAtLeast(pointerCount)

                //判断移动距离，取消长按定时器
                val radius = sqrt(((ev.x - downX) * (ev.x - downX) + (ev.y - downY) * (ev.y - downY)).toDouble())
                // Moving from (100,100) to (112,116) gives sqrt(144+256) = 20, which keeps the
                // timer; any move farther cancels it.
                if (radius > 20) {
                    pressTimer?.cancel()
                    pressTimer = null
                }
                if (isLongPressing && longPressArmed && touchState == 1) {
                    Logger.logInfo("DetailPagerGestureImageView", "isLongPressing")
                    longPressListener?.onReset()
                    longPressArmed = false
                }
                // At the minimum zoom, finger moves do not pan the image.
                if (isZoomAboveMin(currentZoomFactor)) {
                    translateBy(centerPoint)
                }
            }
        }
        return true
    }

    /**
     * Returns the configured minimum zoom unless it equals 0.4f. In that case it returns the fit
     * scale computed from the drawable's intrinsic size and the view size. With no drawable, the
     * minimum is returned unchanged.
     */
    private fun getInitScaleParameters(): Float {
        var scale = configGestureImage.getMinZoom()
        drawable?.let { drawable ->
            if (scale != 0.4f) {
                return scale
            }
            scale = newBoundChecker.getFitScale(
                ImageBoundState(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    width,
                    height
                )
            )
        }
        return scale
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

}
