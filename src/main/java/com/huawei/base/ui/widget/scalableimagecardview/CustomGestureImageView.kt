/*
 * Extends GestureImageView so that every read of its zoom config installs a scale-end handler,
 * hands the current view size to the injected ZoomConfigHelper and returns the injected
 * ZoomImageViewConfig. When a scale gesture ends, the handler reports whether the scale is above
 * the config's minimum zoom. It then passes the scale to an optional ZoomStrategy and finally to
 * an optional animation function. Drawing can also be clipped to a rounded rectangle before the
 * image is drawn.
 */
package com.huawei.base.ui.widget.scalableimagecardview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import app.log.Logger
import app.zoom.config.ZoomConfigHelper
import app.zoom.strategy.ZoomStrategy
import app.gesture.zoom.GestureConfig
import com.huawei.base.R
import com.huawei.base.ui.widget.gestureimageview.view.GestureImageView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Custom GestureImageView
 */
class CustomGestureImageView : GestureImageView, KoinComponent {
    /**
     * When true, onDraw clips the drawing to a rectangle whose corners are rounded by
     * cornerRadius.
     */
    private var clipRoundedCorners = false
    /**
     * Resolved through Koin on first use. It is the same object the config getter returns, so the
     * limits checked in onScaleEndCallback match the config handed out.
     */
    private val zoomImageViewConfig: ZoomImageViewConfig by inject()

    private var dataReporter: ZoomStrategy? = null
    override val config: GestureConfig
        get() {
            // The handler and container size are set again on every read, so each read picks up
            // the current width and height.
            onScaleEndCallback = { onScaleEndCallback(it) }
            zoomConfigHelper.setContainerSize(width, height)
            return zoomImageViewConfig
        }

    private val zoomConfigHelper: ZoomConfigHelper by inject()

    /**
     * Receives true when a scale ends above minZoom, otherwise false.
     */
    var refreshButtonStatusFunction: ((Boolean) -> Unit)? = null
    var changeSearchImageAnimationFunction: ((Float) -> Unit)? = null

    /**
     * Scale end callback
     *
     * @param currentScale
     */
    private fun onScaleEndCallback(currentScale: Float) {
        Logger.logInfo("CustomGestureImageView",
            "onScaleEndCallback, currentScale is: $currentScale" +
                    "\uff0c maxZom is: ${zoomImageViewConfig.maxZoom}")
        // The test is strict. With minZoom 1.0, an end scale of 1.0 passes false and 1.5 passes
        // true.
        if (currentScale > zoomImageViewConfig.minZoom) {
            refreshButtonStatusFunction?.invoke(true)
        } else {
            refreshButtonStatusFunction?.invoke(false)
        }
        // Runs after the button update and before the animation function. A callback that is null
        // is skipped.
        dataReporter?.applyZoom(currentScale, zoomImageViewConfig)
        changeSearchImageAnimationFunction?.invoke(currentScale)
    }

    /**
     * Read in pixels from a dimension resource while the view is constructed.
     */
    private var cornerRadius: Float = resources.getDimension(R.dimen.ui_16_dp)


    /**
     * Overloaded function
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Overloaded function
     *
     * @param context
     */
    constructor(context: Context) : super(context)

    /**
     * Overloaded function
     *
     * @param context
     * @param attrs
     * @param defStyledAttr
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyledAttr: Int
    ) : super(context, attrs, defStyledAttr)

    override fun onDraw(canvas: Canvas?) {
        if (clipRoundedCorners) {
            val path = Path()
            // Straight edges run between points inset by cornerRadius. Each corner is a quadratic
            // curve whose control point is the true corner, for example top-right from (width - r,
            // 0) through (width, 0) to (width, r).
            path.moveTo(cornerRadius, 0f)
            path.lineTo(width - cornerRadius, 0f)
            path.quadTo(width.toFloat(), 0f, width.toFloat(), cornerRadius)
            path.lineTo(width.toFloat(), height - cornerRadius)
            path.quadTo(width.toFloat(), height.toFloat(), width - cornerRadius, height.toFloat())
            path.lineTo(cornerRadius, height.toFloat())
            path.quadTo(0f, height.toFloat(), 0f, height - cornerRadius)
            path.lineTo(0f, cornerRadius)
            path.quadTo(0f, 0f, cornerRadius, 0f)
            canvas?.clipPath(path)
            path.close()
        }
        // The clip is set before the base draws, so the image is cut to the rounded shape.
        super.onDraw(canvas)
    }

    /**
     * Until this is set, scale ends are not passed to any ZoomStrategy.
     */
    fun setDataReporter(reporter: ZoomStrategy) {
        dataReporter = reporter
    }
}
