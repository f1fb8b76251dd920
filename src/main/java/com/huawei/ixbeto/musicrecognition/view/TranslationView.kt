/*
 * A relative layout that watches the touches passing to its children, detects a tap and notifies a
 * click listener without taking the gesture from them. On down it records the position and time,
 * and on move it marks the gesture as moved once it leaves the touch slop. On up it fires onClick
 * only if the press was shorter than the long-press timeout and never moved.
 */
package com.huawei.ixbeto.musicrecognition.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import app.log.Logger

/**
 * TranslationView
 */
class TranslationView : RelativeLayout {
    companion object {
        private val longPressTimeout = ViewConfiguration.getLongPressTimeout()

        private const val TAG = "TranslationView"
    }

    private var clickListener: ClickListener? = null
    private var downX = 0
    private var downY = 0
    private var pressTime: Long = 0
    private var hasMoved = false
    private val slopDistance by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val nowX = event.rawX.toInt()
        val nowY = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
                hasMoved = false
            }
            MotionEvent.ACTION_MOVE -> {
                Logger.info(TAG, "ACTION_MOVE")
                // Checks each axis of the raw screen coordinates against the down point: with an 8
                // px slop, moving from (100,100) to (105,106) is still a tap, but moving to
                // (110,100) is a move.
                val isMove = Math.abs(downX - nowX) > slopDistance || Math.abs(
                    downY - nowY
                ) > slopDistance
                if (isMove) {
                    hasMoved = true
                    return super.onInterceptTouchEvent(event)
                }
            }
            MotionEvent.ACTION_UP -> {
                handleActionUp()
                hasMoved = false
            }
            MotionEvent.ACTION_OUTSIDE -> {
                Logger.info(TAG, "out side ")
            }
            MotionEvent.ACTION_CANCEL -> {
                Logger.info(TAG, "ACTION_CANCEL")
                hasMoved = false
            }
            else -> {
            }
        }
        // Returning false lets the children keep receiving events, so this tap detection runs
        // alongside their own handling.
        return false
    }

    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * interface, ClickListener
     */
    interface ClickListener {
        /**
         * click
         */
        fun onClick()
    }

    private fun handleActionUp() {
        Logger.info(TAG, "ACTION_UP")
        val currentTime = System.currentTimeMillis()
        // For example, with a 500 ms timeout, a release after 300 ms without movement counts as a
        // click, but a release after 600 ms does not.
        if (currentTime - pressTime < longPressTimeout && !hasMoved) {
            Logger.info(TAG, "onViewClicked")
            clickListener?.onClick()
        } else {
            Logger.info(TAG, "action up is not clicked")
        }
    }
}
