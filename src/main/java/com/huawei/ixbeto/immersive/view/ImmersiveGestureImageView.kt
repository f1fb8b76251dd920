/*
 * Displays a drawable through a single gesture matrix and lets the user pinch-zoom it, publishing
 * every matrix change through callbacks so that other views can follow. Touch events reach the
 * ScaleGestureDetector only while the bound view model reports content selection. ScaleListener
 * then turns each pinch step into a scale factor and pivot stored in the shared GestureState, and
 * applyGestureScale applies them to gestureMatrix. When the pinch ends outside the configured zoom
 * range, snapZoomToBounds sets a target in GestureState and the injected ZoomAnimator drives
 * applyScale back to that limit. Layout and size callbacks reset the matrix to the minimum zoom
 * around the view centre.
 */
package com.huawei.ixbeto.immersive.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatImageView
import app.log.Logger
import app.gesture.animation.ZoomAnimator
import app.gesture.bounds.ZoomBoundsCalculator
import app.gesture.zoom.GestureConfig
import app.selection.state.ScaleHandler
import app.gesture.state.BoundaryState
import app.gesture.state.GestureState
import app.selection.model.SelectionListener
import com.huawei.base.ui.widget.scalableimagecardview.ZoomImageViewConfig
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

open class ImmersiveGestureImageView : AppCompatImageView, KoinComponent, ScaleHandler{

    /**
     * Holds the scale factor, pivot and target scale shared by ScaleListener, snapZoomToBounds,
     * the animator and applyScale.
     */
    private val gestureState: GestureState by inject()

    private val boundCheckerDefaultImpl: ZoomBoundsCalculator by inject()

    private val config: ZoomImageViewConfig

    /**
     * The animator receives this view as its parameter, and applyScale is the entry point it can
     * call back into.
     */
    private val zoomAnimation: ZoomAnimator by inject{parametersOf(this)}

    var scaleEnabled = false

    private var viewModel: SelectionFragmentViewModel? = null

    @VisibleForTesting
    internal val internalGesturesListener = ScaleListener()

    var gestureListener: SelectionListener? = null

    var updateMatrixCallback: ((matrix: Matrix) -> Unit)? = null

    var refreshImageViewsFunction: ((matrix: Matrix) -> Unit)? = null

    var scaleEndCallback: ((matrix: Matrix) -> Unit)? = null

    private var matrixInitialized: Boolean = false

    /**
     * This matrix is the source of truth; imageMatrix is reassigned from it after each change.
     */
    var gestureMatrix: Matrix = get()

    private val scaleGestureDetector = ScaleGestureDetector(context, internalGesturesListener)

    init {
        config = ZoomImageViewConfig()
        // MATRIX scale type makes ImageView draw with imageMatrix, which every zoom path sets.
        scaleType = ImageView.ScaleType.MATRIX
        zoomAnimation.setDuration(500)
    }

    /**
     * Set only in onScaleBegin, so the pivot stays at the pinch's first focus for the whole
     * gesture.
     */
    private var lastFocusPoint :PointF = PointF(0f, 0f)

    private fun getDefaultMatrix(): Matrix {
        // The scale is applied about the origin rather than the view centre, unlike
        // resizeDrawableToView.
        return Matrix().apply { postScale(config.getMinZoomValue(), config.getMinZoomValue()) }
    }

    private fun getZoomedRect(): RectF {
        val rect = RectF()
        if (drawable == null) return rect
        // Maps the drawable's intrinsic bounds through gestureMatrix to get its on-screen
        // rectangle; with no drawable the rectangle stays empty.
        rect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight
                .toFloat())
        gestureMatrix.mapRect(rect)
        return rect
    }

    open fun getConfig(): GestureConfig = config

    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Waits until both a drawable and a real width exist, then detaches itself so the
            // reset runs once.
            if (drawable != null && width != 0) {
                resizeDrawableToView(drawable)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    fun updateImageMatrix() {
        val rt = getZoomedRect()
        // The calculator gets the on-screen rect, the matrix's vertical translation and the view
        // size, and returns the shift that applyImageMatrix then posts before publishing.
        val offset = boundCheckerDefaultImpl.getCenterOffset(BoundaryState(rt, 0f, getMatrixTransY(gestureMatrix),
                width, height))

        gestureMatrix.postTranslate(offset.x, offset.y)
        imageMatrix = gestureMatrix
        updateMatrixCallback?.invoke(imageMatrix)
    }

    fun translateByFocusDelta(focus: PointF ) {
        gestureMatrix.postTranslate(focus.x - lastFocusPoint.x, focus.y - lastFocusPoint.y)
        updateImageMatrix()
    }

    open fun resetZoom() {
        val newMatrix = getDefaultMatrix()
        // When the zoom already equals the default scale, the callback gets the new matrix but
        // imageMatrix is not reassigned.
        if (this.currentZoomFactor == newMatrix.getX()) {
            updateMatrixCallback?.invoke(newMatrix)
            gestureMatrix = newMatrix
        } else {
            gestureMatrix = newMatrix
            imageMatrix = newMatrix
            updateMatrixCallback?.invoke(imageMatrix)
        }
    }

    inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Returning true while disabled still consumes the event, so the detector keeps
            // tracking the gesture without zooming.
            if(!scaleEnabled){
                return true
            }
            // Above minimum zoom, this runs translateByFocusDelta, which ends in
            // updateImageMatrix's bounds correction before the new step is scaled.
            if (isScaleAboveMin(currentZoomFactor)) {
                translateByFocusDelta(lastFocusPoint)
            }
            applyScaleGesture(detector)
            applyGestureScale()
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            Logger.logInfo(TAG, "onScaleBegin")
            lastFocusPoint = PointF(detector.focusX, detector.focusY)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            Logger.logInfo(TAG, "onScaleEnd")
            gestureListener?.onSelectionEnd()
            // A pinch that ends past either limit is animated back; otherwise the current matrix
            // is published as final.
            if (isZoomOutOfRange()) {
                snapZoomToBounds()
                applyZoomAnimation()
            } else {
                updateMatrixCallback?.invoke(imageMatrix)
            }
            // This runs in both branches, before the snap animation has finished.
            scaleEndCallback?.invoke(imageMatrix)
            Logger.debug(TAG, "get scale: " + config.getMinZoomValue() + " " + config
                    .getMaxZoomValue())
        }

    }

    fun resizeDrawableToView(drawable: Drawable) {
        Logger.logInfo(TAG, "resizeBitmapToMatchView : height:$height")

        val diffW = (width / 2) - (drawable.intrinsicWidth / 2)
        val diffH = (height / 2) - (drawable.intrinsicHeight / 2)

        // The old zoom is discarded and replaced by minZoom about the view centre; for example,
        // with minZoom 2 and width 1000, a drawable x maps to 2x − 500.
        gestureMatrix.reset()
        gestureMatrix.postScale(
                getConfig().minZoom,
                getConfig().minZoom,
                width / 2f,
                height / 2f
        )
        imageMatrix = gestureMatrix
        updateMatrixCallback?.invoke(imageMatrix)
        // Once this flag is set, setImageDrawable keeps the user's zoom instead of resetting it.
        matrixInitialized = true
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr)

    override fun setImageDrawable(drawable: Drawable?) {
        Logger.logInfo(TAG, "setImageDrawable")
        super.setImageDrawable(drawable)
        // Before layout (width 0) nothing is applied; onSizeChanged handles the first reset.
        if (width != 0 && getDrawable() != null) {
            if (matrixInitialized) {
                imageMatrix = gestureMatrix
                updateMatrixCallback?.invoke(imageMatrix)
            } else {
                resizeDrawableToView(getDrawable())
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        Logger.logInfo(TAG, "onSizeChanged: $w $h $oldW $oldH")
        // Without a drawable, the method returns before calling super.onSizeChanged.
        if (drawable == null) {
            return
        }
        resizeDrawableToView(drawable)
        super.onSizeChanged(w, h, oldW, oldH)
    }

    // Forwards matrix updates to the views that mirror this image.
    fun updateMatrixCallback(newMatrix: Matrix) {
        refreshImageViewsFunction?.invoke(newMatrix)
    }

    fun bindViewModel(viewModel: SelectionFragmentViewModel) {
        this.viewModel = viewModel
        // Each matrix publication from now on goes through the forwarding method to
        // refreshImageViewsFunction.
        updateMatrixCallback = ::updateMatrixCallback
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeGlobalLayoutListener()
    }

    fun snapZoomToBounds() {
        // Picks the nearest limit as the animation target, pivoting on the view centre; for
        // example, zoom 0.7 with minZoom 1 targets 1.
        if (currentZoomFactor < getConfig().minZoom) {
            gestureState.progress = getConfig().minZoom
        } else if (currentZoomFactor > getConfig().maxZoom) {
            gestureState.progress = getConfig().maxZoom
        }
        gestureState.offset.set((width / 2).toFloat(), (height / 2).toFloat())
        // Records the starting scale, which the animator reads together with the target.
        gestureState.scale = currentZoomFactor
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a bound view model, or outside content selection, the method returns false and
        // the view does not consume touches.
        return if (viewModel?.isContentSelection() == true) {
            scaleGestureDetector.onTouchEvent(event)
            true
        } else {
            false
        }
    }

    /**
     * Reads only the horizontal scale, so it assumes the matrix has no rotation or skew.
     */
    val currentZoomFactor: Float get() = gestureMatrix.getX()

    override fun isInBounds(x: Float, y: Float): Boolean {
        // Every point counts as inside, so the ScaleHandler does not filter anything by position.
        return true
    }

    fun isScaleAboveMin(scale: Float): Boolean {
        return scale > getConfig().minZoom
    }

    fun applyScaleGesture(detector: ScaleGestureDetector) {
        val scale = detector.scaleFactor
        // Pinching inward while already below minZoom is replaced by a fixed scaleStep about the
        // view centre; any other step uses the detector's factor about the first focus point.
        if (this.currentZoomFactor < getConfig().minZoom && scale < getConfig().defaultScale) {
            gestureState.progress = getConfig().scaleStep
            gestureState.offset.set((width / 2).toFloat(), (height / 2).toFloat())
        } else {
            gestureState.progress = scale
            gestureState.offset.set(lastFocusPoint.x, lastFocusPoint.y)
        }
    }

    fun applyGestureScale() {
        // Scale steps compound, because each one is posted onto the existing matrix.
        gestureMatrix.postScale(gestureState.progress, gestureState.progress, gestureState.offset.x,
                gestureState.offset.y)
        imageMatrix = gestureMatrix
        updateMatrixCallback?.invoke(imageMatrix)
    }

    override fun applyScale(scale: Float) {
        // Dividing by the current zoom makes the result absolute; for example, at zoom 0.8,
        // applyScale(1.0) posts 1.25, giving a zoom of 1.0.
        gestureMatrix.postScale(
                scale / currentZoomFactor,
                scale / currentZoomFactor,
                gestureState.offset.x,
                gestureState.offset.y
        )
        updateImageMatrix()
        // Runs only from the zoom animation after the gesture, so the snapped end matrix is
        // published too.
        scaleEndCallback?.invoke(imageMatrix)
    }

    fun applyZoomAnimation() {
        // The animator works from the targets in GestureState; the immediate publish below still
        // carries the pre-animation matrix.
        zoomAnimation.animateTo(gestureState)
        imageMatrix = gestureMatrix
        updateMatrixCallback?.invoke(imageMatrix)
    }

    // Horizontal scale of the matrix.
    fun Matrix.getX(): Float {
        val value = FloatArray(9)
        getValues(value)
        return value[Matrix.MSCALE_X]
    }

    fun getMatrixTransY(matrix: Matrix): Float {
        val value = FloatArray(9)
        matrix.getValues(value)
        return value[Matrix.MTRANS_Y]
    }

    fun removeGlobalLayoutListener() {
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Both bounds are exclusive, so a zoom exactly at a limit needs no snap.
     */
    fun isZoomOutOfRange(): Boolean = currentZoomFactor < getConfig().minZoom || currentZoomFactor > getConfig().maxZoom

    fun setScaleFactor(scale: Float) {
        Logger.debug(TAG, "set scale: $scale")
        // The range is tied to the given factor; for example, scale 0.5 gives minimum 0.5 and
        // maximum 2.0.
        config.setMinZoom(1 * scale)
        config.setMaxZoom(4 * scale)
    }

    companion object {
        private const val TAG = "ImmersiveGestureImageView"
    }
}
