/*
 * Tracks how long a card stays visible inside an enclosing ScrollView and reports exposures to a
 * listener. startExposureTracking registers a scroll listener that calls checkExposure on each
 * scroll. checkExposure starts a timer once at least half the card's area is on screen. When the
 * card leaves view, it reports the elapsed time if that reached one second. stopExposureTracking
 * runs one more check and unregisters the listener, and the enclosing ScrollView is found once by
 * walking parents and then cached.
 */
package com.huawei.hitouch.ppsdownload.appdownload.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import app.log.Logger

class AgdExposeCardView : CardView {

    companion object {
        private const val TAG = "AgdExposeCardView"
        private const val EXPOSE_THRESHOLD_TIME = 1_000L
        private const val EXPOSE_THRESHOLD_AREA = 0.5f
    }

    interface OnExposeListener {
        fun onExposed(exposeTime: Long)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var parentScrollView: ScrollView? = null

    private var exposed = false
    private var exposeStartTime = 0L

    private val scrollListener: ViewTreeObserver.OnScrollChangedListener = ViewTreeObserver.OnScrollChangedListener { checkExposure() }

    var listener: OnExposeListener? = null

    fun startExposureTracking() {
        Logger.info(TAG, "onViewCreated")
        // The nested posts defer registration through the card's queue and then the scroll view's.
        // The ready flag keeps repeated calls from adding the listener twice, and nothing is
        // registered when no ScrollView ancestor exists.
        post {
            val scrollView = parentScrollViewView
            scrollView?.post {
                if (!ready) {
                    ready = true
                    viewTreeObserver?.addOnScrollChangedListener(scrollListener)
                }
            }
        }
    }

    fun stopExposureTracking() {
        Logger.info(TAG, "onVieDestroy")
        ready = false
        checkExposure()
        parentScrollViewView?.apply {
            viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
        }
    }

    private var ready = false

    fun checkExposure(consider: Boolean = true) {
        val rect = Rect()
        var isVisible = getGlobalVisibleRect(rect)
        // Passing consider = false makes the card count as hidden whatever its geometry, which
        // ends a running exposure.
        isVisible = isVisible && consider
        when {
            !exposed && isVisible -> {
                if (isVisibleEnough(rect)) {
                    exposed = true
                    exposeStartTime = System.currentTimeMillis()
                }
            }
            exposed && !isVisible -> {
                exposed = false
                val exposeTime = System.currentTimeMillis() - exposeStartTime
                // For example, a card shown at 10,000 ms and hidden at 10,800 ms gives 800, below
                // 1,000, so nothing is reported, but the state still resets.
                if (exposeTime >= EXPOSE_THRESHOLD_TIME) {
                    Logger.info(TAG, "view expose")
                    listener?.onExposed(exposeTime)
                }
            }
            else -> {
                Logger.debug(TAG, "do nothing")
            }
        }
    }

    private fun isVisibleEnough(rect: Rect): Boolean {
        return visibleRatio(rect) >= EXPOSE_THRESHOLD_AREA
    }

    private fun visibleRatio(rect: Rect): Float {
        val size = measuredHeight * measuredWidth
        val visible = rect.height().toFloat() * rect.width()
        // For example, a 200x100 card with a 200x40 visible rect gives 8,000/20,000 = 0.4, below
        // the 0.5 threshold, so no timer starts. An unmeasured card of size 0 gives 0.
        val ratio = if (size > 0) visible / size.toFloat() else 0f
        return if (ratio > 0) ratio else 0f
    }

    private val parentScrollViewView: ScrollView?
        get() {
            var parent: ViewParent? = this.parent
            if (parentScrollView != null) return parentScrollView
            while (parent != null) {
                if (parent is ScrollView) {
                    parentScrollView = parent
                    return parent
                }
                parent = parent.getParent()
            }
            return null
        }
}
