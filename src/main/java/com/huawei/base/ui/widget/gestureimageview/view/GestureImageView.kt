/*
 * Lets the user pinch-zoom, double-tap zoom, drag and fling a drawable by editing one shared
 * gesture matrix and pushing it into imageMatrix under the MATRIX scale type. Each touch goes
 * first to the gesture detector (double tap, fling), then to the scale detector, and then
 * onTouchEvent handles the drag; the inner listener turns detector callbacks into progress, offset
 * and scale values in the injected GestureState, which are applied directly or handed to the zoom
 * and fling animators. resizeDrawableToView resets the matrix so the drawable sits centered at
 * minZoom; it runs on size change, on setImageDrawable before the first fit, on resetScale and
 * from a one-shot layout listener armed by onShow. The bounds calculator pulls the image back
 * after every drag or scale so it stays placed within the view.
 */
package com.huawei.base.ui.widget.gestureimageview.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatImageView
import app.gesture.animation.FlingAnimator
import app.gesture.animation.ZoomAnimator
import app.gesture.bounds.DefaultZoomBoundsCalculator
import app.gesture.bounds.ZoomBoundsCalculator
import app.gesture.state.BoundaryState
import app.gesture.state.GestureState
import app.gesture.state.ImageBoundState
import app.gesture.zoom.GestureConfig
import app.log.Logger
import app.selection.state.ScaleHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

open class GestureImageView : AppCompatImageView, KoinComponent, ScaleHandler {

    companion object {
        private const val TAG = "GestureImageView"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // cached so that the bound checker is only created once
    private var cachedBoundChecker: ZoomBoundsCalculator? = null
    /**
     * Built from newBoundChecker on first read and reused afterwards, so an override of
     * newBoundChecker only counts if it is in place before that first read.
     */
    val boundChecker: ZoomBoundsCalculator
        get() {
            return cachedBoundChecker ?: newBoundChecker.also {
                cachedBoundChecker = it
            }
        }

    /**
     * Asks Koin for a new instance on every read; go through boundChecker to reuse one.
     */
    open val newBoundChecker: ZoomBoundsCalculator
        get() = this.get<DefaultZoomBoundsCalculator>()

    /**
     * Looked up through Koin on every read rather than kept in a field here.
     */
    open val config: GestureConfig
        get() = this.get<GestureConfig>()

    /**
     * While true, the next fit also recomputes the zoom limits from the fit scale; onShow sets it
     * and removeLayoutListener clears it.
     */
    internal var initialSizing = true
    /**
     * When true, drawables taller than wide are fitted from the top instead of centered
     * vertically.
     */
    private var longBitmap: Boolean = false
    /**
     * Set after the first fit; from then on a new drawable keeps the current gesture matrix
     * instead of being refitted.
     */
    private var matrixFitted = false
    /**
     * Becomes true after a double tap or the end of a pinch; only setOperatorScale clears it.
     */
    private var operatorScale: Boolean = false
    /**
     * Receives the target progress after a double tap or autoZoom, or the reached zoom factor
     * after a pinch ends.
     */
    var onScaleEndCallback: ((Float) -> Unit)? = null

    // call when scaling
    var onScalingCallback: ((Matrix) -> Unit)? = null

    /**
     * Posted with the matrix after each fit.
     */
    var onInitialScaleEndCallback: ((Matrix) -> Unit)? = null

    /**
     * When true, every touch is consumed without any zoom or drag.
     */
    var shouldInterceptTouchEvent = false
    val gestureState: GestureState by inject()
    val gestureMatrix: Matrix by inject()
    /**
     * The fling and zoom animators get this view as a parameter.
     */
    val slidingAnimation: FlingAnimator by inject { parametersOf(this) }
    private val zoomAnimation: ZoomAnimator by inject { parametersOf(this) }

    /**
     * Both detectors feed the same inner listener, so scale and tap callbacks share one
     * GestureState.
     */
    val scaleGestureDetector: ScaleGestureDetector by inject {
        parametersOf(context, internalGesturesListener)
    }
    val gestureDetector: GestureDetector by inject {
        parametersOf(context, internalGesturesListener)
    }

    /**
     * Reads the X scale of the gesture matrix; every scale here uses equal X and Y factors, so
     * this is the zoom level, e.g. 2.0 after a 2x postScale.
     */
    val currentZoomFactor: Float
        get() {
            val matrixValues = FloatArray(9)
            gestureMatrix.getValues(matrixValues)
            return matrixValues[Matrix.MSCALE_X]
        }

    /**
     * Intrinsic drawable bounds mapped through the gesture matrix, i.e. where the image lies in
     * view coordinates: a 100x50 drawable at scale 2 translated by (10,20) gives (10,20,210,120).
     * Empty when there is no drawable.
     */
    val zoomedRect: RectF
        get() {
            val imageRect = RectF()
            if (drawable == null) {
                return imageRect
            }
            imageRect.set(
                0f, 0f,
                drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat(),
            )

            gestureMatrix.mapRect(imageRect)

            return imageRect
        }

    open fun isDoubleTapEnabled(): Boolean = true

    open fun isFlingEnabled(): Boolean = true

    @VisibleForTesting
    internal val internalGesturesListener = GestureListener()

    open fun onScaleStarted() {}

    open fun onScaleFinished() {}

    /**
     * Toggles the zoom: at or below middleZoom it targets defaultMaxScale around the tap point,
     * otherwise minZoom with the offset set to the negated image top-left. scale holds the start
     * zoom for the animator; the matrix itself changes only in startZoomAnimation.
     */
    private fun handleDoubleTap(event: MotionEvent) {
        operatorScale = true
        if (currentZoomFactor <= config.middleZoom) {
            gestureState.progress = config.defaultMaxScale
            gestureState.offset.set(event.x, event.y)
        } else {
            gestureState.progress = config.minZoom
            gestureState.offset.set(-zoomedRect.left, -zoomedRect.top)
        }
        gestureState.scale = currentZoomFactor
    }

    /**
     * Re-anchors the drag origin when the finger count changes, so putting down or lifting a
     * finger does not jump the image by the shift between the old and new centroid.
     */
    fun updatePointerCenter(pointerCount: Int, centerPoint: PointF) {
        if (gestureState.pointerCount != pointerCount) {
            gestureState.position.set(centerPoint.x, centerPoint.y)
        }
        gestureState.pointerCount = pointerCount
    }

    /**
     * Called only when the zoom is out of range; it targets the nearest limit around the view
     * center, with the current zoom as the animation start.
     */
    private fun clampZoomToLimits() {
        if (currentZoomFactor < config.minZoom) {
            gestureState.progress = config.minZoom
        } else if (currentZoomFactor > config.maxZoom) {
            gestureState.progress = config.maxZoom
        }

        gestureState.offset.set((width / 2).toFloat(), (height / 2).toFloat())
        gestureState.scale = currentZoomFactor
    }

    /**
     * progress here is a per-event multiplier. If the image is already below minZoom and the pinch
     * still shrinks it (factor below defaultScale), the fixed scaleStep around the view center
     * replaces the finger factor and focus.
     */
    private fun applyScaleGesture(detector: ScaleGestureDetector) {
        val scaleValue = detector.scaleFactor

        if (currentZoomFactor < config.minZoom &&
            scaleValue < config.defaultScale
        ) {
            gestureState.progress = config.scaleStep
            gestureState.offset.set((width / 2).toFloat(), (height / 2).toFloat())
        } else {
            gestureState.progress = scaleValue
            gestureState.offset.set(detector.focusX, detector.focusY)
        }
    }

    private fun applyScaleToMatrix() {
        // postScale composes onto the current matrix, so factors multiply: two events of 1.1 give
        // a zoom of 1.21.
        gestureMatrix.postScale(
            gestureState.progress,
            gestureState.progress,
            gestureState.offset.x,
            gestureState.offset.y,
        )
        imageMatrix = gestureMatrix
    }

    private fun startZoomAnimation() {
        zoomAnimation.animateTo(gestureState)
        imageMatrix = gestureMatrix
    }

    fun stepZoomAnimation() {
        // Public step of the bounce animation; the result is pushed to the view after each step.
        zoomAnimation.bounce(gestureState)
        imageMatrix = gestureMatrix
    }

    // region Public

    override fun applyScale(scale: Float) {
        // Dividing by the current zoom turns the absolute target into a relative factor: at zoom 2
        // with scale 3 the post-scale is 1.5, which gives zoom 3. The pivot is the last offset
        // stored in gestureState.
        gestureMatrix.postScale(
            (scale / currentZoomFactor),
            (scale / currentZoomFactor),
            gestureState.offset.x,
            gestureState.offset.y,
        )
        clampTranslation()

        onScalingCallback?.invoke(imageMatrix)
    }

    override fun isInBounds(dx: Float, dy: Float): Boolean {
        val boundary = boundChecker
        val safeBoundaries = BoundaryState(zoomedRect, dx, dy, width, height)
        // The calculator limits the requested delta to what the bounds allow; the limited delta is
        // applied at once. The result is true when any movement was left, so false means the image
        // is already at the edge.
        val newDelta = boundary.getBoundedOffset(safeBoundaries)
        gestureMatrix.postTranslate(newDelta.x, newDelta.y)
        imageMatrix = gestureMatrix
        return newDelta.x != 0f || newDelta.y != 0f
    }

    fun autoZoom(z3DHelper: Boolean) {
        // When the flag is false and the zoom sits exactly at minZoom, only a bounce from scale 1
        // with progress 1.20 around the center plays, and no scale-end callback is sent.
        if (!z3DHelper && currentZoomFactor == config.minZoom) {
            gestureState.progress = 1.20f
            gestureState.offset.set(width / 2f, height / 2f)
            gestureState.scale = 1f
            stepZoomAnimation()
            return
        }
        Logger.logInfo(TAG, "autoZoom, getCurrentZoomFactor(): $currentZoomFactor")
        // The difference is also at most 1e-6 when the zoom is below minZoom, so that case zooms
        // in too; this also absorbs float drift right at minZoom.
        if (currentZoomFactor - config.minZoom <= 1e-6f) {
            gestureState.progress = config.defaultMaxScale
            gestureState.offset.set(width / 2f, height / 2f)
        } else {
            gestureState.progress = config.minZoom
            gestureState.offset.set(width / 2f, height / 2f)
        }

        gestureState.scale = currentZoomFactor
        startZoomAnimation()

        onScaleEndCallback?.invoke(gestureState.progress)
    }

    /**
     * Gates dragging in onTouchEvent; overridable to allow panning at other zoom levels.
     */
    open fun isZoomAboveMin(zoomFactor: Float): Boolean = zoomFactor > config.minZoom

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Also clears initialSizing, so a fit after detaching keeps the current zoom limits.
        removeLayoutListener()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // 每次layout时，调整完大小后，会执行onSizeChanged 这个调用，这里做一次异常兜底保护
        Logger.logInfo(TAG, "onSizeChanged: $w $h $oldw $oldh")
        if (drawable == null) {
            return
        }
        // The refit runs before super.onSizeChanged and resets any zoom or pan the user had.
        resizeDrawableToView(drawable)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    @SuppressLint("ClickableViewAccessibility")
    @Suppress("ReturnCount")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (shouldInterceptTouchEvent) {
            return true
        }

        if (drawable == null) {
            // Returning true even without a drawable keeps the view receiving the rest of the
            // gesture.
            return true
        }

        // double tap and fling
        if (gestureDetector.onTouchEvent(event)) {
            // A handled double tap skips pinch and drag for that event. onFling returns the
            // superclass result, which is false, so fling events still fall through.
            return true
        }

        // pinch zoom
        scaleGestureDetector.onTouchEvent(event)

        val pointerCount = event.pointerCount
        // The average of all finger positions drives the drag, so two-finger pans move by the
        // midpoint.
        val center = getCenterPoint(event)

        updatePointerCenter(pointerCount, center)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any running fling.
                slidingAnimation.stop()
            }

            MotionEvent.ACTION_MOVE -> {
                if (isZoomAboveMin(currentZoomFactor)) {
                    translateBy(center)
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            -> {
                // Zeroing the count makes the next touch's updatePointerCenter see a change and
                // re-anchor position at the new finger.
                gestureState.pointerCount = 0
            }
        }

        return true
    }

    fun getCenterPoint(event: MotionEvent): PointF {
        var sumX = 0f
        var sumY = 0f
        val pointerCount = event.pointerCount
        for (index in 0 until pointerCount) {
            sumX += event.getX(index)
            sumY += event.getY(index)
        }
        // Plain average, e.g. fingers at (0,0) and (100,50) give (50,25); a MotionEvent always has
        // at least one pointer.
        return PointF(sumX / pointerCount, sumY / pointerCount)
    }

    fun removeLayoutListener() {
        initialSizing = false
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    // Shown again: the next layout fits the drawable to the view (layoutListener).
    fun onShow() {
        // Re-arms initialSizing so the coming fit also resets the zoom limits.
        initialSizing = true
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun onHide() {
        removeLayoutListener()
    }

    // Back to the fitted scale; nothing to fit before a drawable and a width exist.
    fun resetScale() {
        val drawable = drawable ?: return
        if (width != 0) {
            resizeDrawableToView(drawable)
        }
    }

    fun isZoomOutOfRange(): Boolean = currentZoomFactor < config.minZoom ||
        currentZoomFactor > config.maxZoom

    fun isOperatorScale(): Boolean = operatorScale

    fun setOperatorScale(operatorScale: Boolean) {
        this.operatorScale = operatorScale
    }

    fun setLongBitmap(longBitmap: Boolean) {
        this.longBitmap = longBitmap
    }

    override fun setImageDrawable(drawable: Drawable?) {
        Logger.logInfo(TAG, "setImageDrawable")
        super.setImageDrawable(drawable)
        // Before layout (width 0) nothing is fitted here; onSizeChanged or the layout listener
        // fits later.
        if (width == 0 || this.drawable == null) {
            return
        }
        if (matrixFitted) {
            imageMatrix = gestureMatrix
        } else {
            resizeDrawableToView(this.drawable)
        }
    }
    // endregion

    // region Internal
    fun clampTranslation() {
        val checker = boundChecker
        // Zero requested movement: the calculator returns only the correction needed to pull the
        // image back into place, which is applied before listeners are told.
        val safeBoundaries = BoundaryState(zoomedRect, 0f, 0f, width, height)
        val newCenterOffset = checker.getCenterOffset(safeBoundaries)
        gestureMatrix.postTranslate(newCenterOffset.x, newCenterOffset.y)
        imageMatrix = gestureMatrix

        onScalingCallback?.invoke(imageMatrix)
    }

    fun translateBy(offset: PointF) {
        // Moves by the distance from the last stored centroid, then stores the new one: from
        // (100,100) to (110,95) translates by (10,-5).
        gestureMatrix.postTranslate(offset.x - gestureState.position.x, offset.y - gestureState.position.y)
        gestureState.position.set(offset.x, offset.y)
        clampTranslation()
    }

    /**
     * Removes itself only after a successful fit, so it keeps firing on every layout while the
     * drawable is missing or the width is still 0.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (drawable != null && width != 0) {
                val drawable = drawable
                resizeDrawableToView(drawable)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    init {
        // MATRIX is needed for the view to draw through imageMatrix instead of its own scaling.
        scaleType = ImageView.ScaleType.MATRIX
    }

    // Resets the gesture matrix so that the drawable is centered and scaled to the minimum zoom
    private fun resizeDrawableToView(drawable: Drawable) {
        Logger.logInfo(
            TAG,
            "resizeBitmapToMatchView: width: $width, height:$height, intrinsicWidth: " +
                "${drawable.intrinsicWidth}, intrinsicHeight: ${drawable.intrinsicHeight}, isLongBitmap: $longBitmap",
        )
        // 通过 drawable尺寸 与 视图尺寸进行适配，获得最小图片缩放比例，
        // 图片初始大小应该需要取此最小缩放比例进行图片缩放
        val checker = boundChecker
        val imageRect = ImageBoundState(drawable.intrinsicWidth, drawable.intrinsicHeight, width, height)
        // The zoom limits come from this fit scale only while initialSizing is set; the matrix
        // below is scaled by config.minZoom, not by initialScale directly.
        val initialScale = checker.getFitScale(imageRect)
        if (initialSizing) {
            config.updateZoomLimits(initialScale)
        }

        gestureMatrix.reset()
        // Integer offsets that center the unscaled drawable: a 1080x1920 view and a 540x3000
        // drawable give 270 and -540.
        val bitmapOffsetX = (width / 2) - (drawable.intrinsicWidth / 2)
        val bitmapOffsetY = (height / 2) - (drawable.intrinsicHeight / 2)

        // 场景1： 长图且高度大于宽度时，水平居中并从顶部开始缩放
        if (longBitmap && drawable.intrinsicHeight > drawable.intrinsicWidth) {
            // Only horizontal centering, and the scale pivots on the top center, so the image's
            // top edge stays at y=0.
            gestureMatrix.postTranslate(bitmapOffsetX.toFloat(), 0f)
            gestureMatrix.postScale(config.minZoom, config.minZoom, (width.toFloat()) / 2, (0).toFloat())
        } else { // 场景2： 其他情况居中显示
            gestureMatrix.postTranslate(bitmapOffsetX.toFloat(), bitmapOffsetY.toFloat())
            gestureMatrix.postScale(
                config.minZoom,
                config.minZoom,
                (width.toFloat()) / 2,
                (height.toFloat()) / 2,
            )
        }

        // imageMatrix 仅修改了matrix， 未修改大小，如果不调用，图片仍会显示之前大小
        imageMatrix = gestureMatrix
        matrixFitted = true

        // The callback is posted, so listeners run after the current call returns and see the
        // fitted matrix.
        post {
            onInitialScaleEndCallback?.invoke(imageMatrix)
        }
    }

    /**
     * Turns callbacks from both detectors into GestureState changes on the outer view.
     */
    internal inner class GestureListener : GestureDetector.SimpleOnGestureListener(),
        ScaleGestureDetector.OnScaleGestureListener {

        override fun onDoubleTap(event: MotionEvent): Boolean {
            Logger.logInfo(TAG, "onDoubleTap")
            if (!isDoubleTapEnabled()) {
                return true
            }

            handleDoubleTap(event)
            startZoomAnimation()
            // The callback gets the target progress while the animation is still running, not the
            // final zoom.
            onScaleEndCallback?.invoke(gestureState.progress)

            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            if (isFlingEnabled()) {
                // Velocity travels to the fling animator through the focus field.
                gestureState.focus.set(velocityX, velocityY)
                slidingAnimation.fling(gestureState)
            }

            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            applyScaleGesture(detector)
            applyScaleToMatrix()

            onScalingCallback?.invoke(imageMatrix)

            // Returning true counts the event as handled, so the next scaleFactor is relative to
            // this event and matches the multiplying postScale.
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            Logger.logInfo(TAG, "onScaleBegin")
            onScaleStarted()
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            Logger.logInfo(TAG, "onScaleEnd")
            onScaleFinished()
            operatorScale = true
            // An overshoot past either limit animates back into range after the fingers lift.
            if (isZoomOutOfRange()) {
                clampZoomToLimits()
                startZoomAnimation()
            }

            // Reports the zoom when the gesture ends, before any range correction has finished
            // animating.
            onScaleEndCallback?.invoke(currentZoomFactor)
        }
    }
    // endregion
}
