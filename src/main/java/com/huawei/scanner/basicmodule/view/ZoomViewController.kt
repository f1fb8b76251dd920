/*
 * Implements pinch zoom, one-finger panning and double-tap zoom for the first child of a container
 * view by setting that child's scale and translation. The owning layout feeds touch events into
 * touchDown, touchPointerDown, touchMove, touchUp and touchCancel. touchDown or touchPointerDown
 * must come first, because they record the start points, start translation and start scale that
 * touchMove works from; moveType then chooses between pan and pinch. Each pinch scale is clamped
 * to 1..3, and the translation is then clamped by limitTranslation so the content never shows
 * space beyond its edges. On touch up, a second tap within 250 ms animates between 1x and 3x, and
 * a finished pinch reports its direction to the ScaleCallback.
 */
package com.huawei.scanner.basicmodule.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

import com.huawei.scanner.basicmodule.util.basic.setLowerAndUpperLimits

import app.log.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.sqrt

/**
 * Holds no view of its own and reads and writes the container's first child through zoomView.
 */
class ZoomViewController(private val view: ViewGroup) : KoinComponent {
    companion object {

        /**
         * INIT means no gesture, MOVE is a one-finger pan started by touchDown, and ZOOM is a
         * pinch started by touchPointerDown.
         */
        enum class MoveType {
            INIT,
            ZOOM,
            MOVE
        }

        private const val TAG = "ZoomViewController"

        /**
         * View property names that ObjectAnimator in resetAnim resolves to the matching View
         * setters.
         */
        const val SCALE_X = "scaleX"
        const val SCALE_Y = "scaleY"
        const val TRANSLATION_X = "translationX"
        const val TRANSLATION_Y = "translationY"

        /**
         * Largest gap in milliseconds between two touchUp calls for the second one to count as a
         * double tap.
         */
        private const val DOUBLE_CLICK_INTERVAL = 250

        private const val INIT_ZOOM = 1F
        private const val INIT_TRANSLATION = 0F

        private const val HALF = 0.5f

        /**
         * Upper scale bound for pinches and the double-tap target; INIT_ZOOM is the lower bound.
         */
        private const val MAX_ZOOM = 3f
        private const val ZOOM_SUM = MAX_ZOOM + INIT_ZOOM

        /**
         * Length of the double-tap animation in ms, and also the divisor that turns play time into
         * progress.
         */
        private const val ANIMATION_TIME = 250L

        /**
         * Values returned by translateEdgedStatus: the x part uses NO, LEFT and RIGHT, and the y
         * part uses NO, TOP and BOTTOM.
         */
        const val TRANSLATED_NO = 0
        const val TRANSLATED_LEFT = 1
        const val TRANSLATED_RIGHT = 2
        const val TRANSLATED_TOP = 3
        const val TRANSLATED_BOTTOM = 4
    }

    @VisibleForTesting
    internal var moveType = MoveType.INIT

    private val animation by inject<ValueAnimator>()

    /**
     * Content translation at the start of the current gesture; pans and pinches add to this value
     * instead of the live one.
     */
    private var downTranslationX = INIT_TRANSLATION

    private var downTranslationY = INIT_TRANSLATION

    // First touch point; for a pinch, the first pointer
    private val downPoint1 = PointF()

    // Second pointer of a pinch
    private val downPoint2 = PointF()

    /**
     * Content scale when the second finger went down; the pinch ratio multiplies it, and
     * handScaleCallback compares the final scale with it.
     */
    private var downScaleX = INIT_ZOOM

    private var downScaleY = INIT_ZOOM

    /**
     * Time of the previous touchUp in ms; it starts at 0, so the first tap never counts as a
     * double tap.
     */
    private var lastClickTime: Long = 0

    /**
     * Euclidean distance between two points.
     */
    private fun distance(first: PointF, second: PointF) = abs(sqrt((first.x - second.x) * (first.x - second.x) + (first.y - second.y) * (first.y - second.y)))

    // Toggles between the initial and the maximum zoom when two taps come close together
    private fun doubleClickZoom() {
        val currentTimeMillis = System.currentTimeMillis()
        val clickInterval = currentTimeMillis - lastClickTime

        // Every touchUp updates this, so the end of a pan or pinch also counts as a first tap.
        lastClickTime = currentTimeMillis

        if (clickInterval < DOUBLE_CLICK_INTERVAL && needIgnoreViewPageSlideEvent()) {
            Logger.logInfo(TAG, "double click zoom")
            val oldScale = scale
            // MAX_ZOOM / 3 * 2 is 2, so above 2x the tap zooms out to 1x, and at 2x or below it
            // zooms in to 3x.
            val toScale = if (oldScale > MAX_ZOOM / 3 * 2) INIT_ZOOM else MAX_ZOOM
            val oldPoint = PointF(zoomView?.translationX ?: INIT_TRANSLATION, zoomView?.translationY ?: INIT_TRANSLATION)
            val toPoint = getTargetPoint(toScale, oldScale)
            // The animator only supplies timing; progress is derived from currentPlayTime, not
            // from these float values.
            animation.setFloatValues(INIT_ZOOM - 1.0f, INIT_ZOOM)
            animation.duration = ANIMATION_TIME
            // Clearing earlier listeners stops repeated double taps from stacking updates that
            // fight over the same view.
            animation.removeAllUpdateListeners()
            animation.removeAllListeners()
            animation.addUpdateListener {
                // Progress e runs from 0 to 1 over 250 ms; at 125 ms, going from 1x to 3x, the
                // scale is 2x and the translation is halfway to toPoint.
                val playTime = (it?.currentPlayTime ?: 0L) / ANIMATION_TIME.toFloat()
                val e = playTime.coerceAtMost(INIT_ZOOM)
                val touchScale = (toScale - oldScale) * e + oldScale
                // Scale is applied first because limitTranslation bounds the translation by the
                // view's current scaleX and scaleY.
                scale(touchScale)

                val translation = limitTranslation(
                    x = (toPoint.x - oldPoint.x) * e + oldPoint.x,
                    y = (toPoint.y - oldPoint.y) * e + oldPoint.y
                )

                translation(translation.first, translation.second)
            }
            animation.start()
        }
    }

    // Size of the shown content; for an ImageView, the drawable fitted into the view
    private fun getDisplayViewSize(): Size {
        // With no child the size is zero, which makes every translation limit zero.
        val view = zoomView ?: return Size(0, 0)
        if (view !is ImageView) {
            return Size(view.width, view.height)
        }
        val drawableWidth = view.drawable.intrinsicWidth
        val drawableHeight = view.drawable.intrinsicHeight
        val translatedWidth = view.width
        val translatedHeight = view.height
        // Example: a 2000x1000 drawable in a 1000x1000 view has ratio 2 > 1, so it fills the width
        // and the size is 1000x500.
        val drawableRatio = drawableWidth / drawableHeight.toFloat()
        val viewDivide = translatedWidth / translatedHeight.toFloat()
        return if (drawableRatio > viewDivide) {
            Size(translatedWidth, (translatedWidth / drawableRatio).toInt())
        } else {
            Size((translatedHeight * drawableRatio).toInt(), translatedHeight)
        }
    }

    // Translation that keeps the touched point in place after scaling from oldScale to toScale
    private fun getTargetPoint(toScale: Float, oldScale: Float): PointF {
        // leftX is the touch offset from the container centre, and removing the current
        // translation gives the offset from the content centre, which scaling multiplies by
        // toScale / oldScale. Example: width 1000, touch at 700, translation 0, 1x to 3x: the
        // offset of 200 grows to 600, so the translation becomes -400 and the touched point stays
        // at 700.
        val leftX = downPoint1.x - view.width * HALF
        val rightX = leftX - (zoomView?.translationX ?: INIT_TRANSLATION)
        val leftXTransV = rightX - rightX * toScale / oldScale + (zoomView?.translationX ?: INIT_TRANSLATION)
        val topY = downPoint1.y - view.height * HALF
        val bottomY = topY - (zoomView?.translationY ?: INIT_TRANSLATION)
        val topYTransV = bottomY - bottomY * toScale / oldScale + (zoomView?.translationY ?: INIT_TRANSLATION)
        // Zooming back to 1x always recentres the content.
        return if (toScale == INIT_ZOOM) PointF(0f, 0f) else PointF(leftXTransV, topYTransV)
    }

    /**
     * Looked up on every access; it is null when the container is empty, and the getters then fall
     * back to 1x and no translation.
     */
    private val zoomView: View?
        get() = view.getChildAt(0)

    private fun handScaleCallback() {
        // Only a pinch reports, and an equal start and end scale gives no callback; touchUp relies
        // on this running before it resets moveType.
        if (moveType == MoveType.ZOOM) {
            val currentScaleX = zoomView?.scaleX ?: INIT_ZOOM
            if (currentScaleX > downScaleX) {
                scaleCallback?.scaleEnlarge()
            } else if (currentScaleX < downScaleX) {
                scaleCallback?.scaleNarrow()
            }
        }
    }

    /**
     * Clamps a pinch scale into 1..3.
     */
    private fun limitScale(scale: Float) = when {
        scale > MAX_ZOOM -> {
            Logger.verbose(TAG, "scale max_zoom, return")
            MAX_ZOOM
        }
        scale < INIT_ZOOM -> {
            Logger.verbose(TAG, "scale init_zoom, return")
            INIT_ZOOM
        }
        else -> scale
    }

    // Keeps the scaled content from moving past its own edges
    private fun limitTranslation(x: Float, y: Float): Pair<Float, Float> {
        Logger.verbose(TAG, "limitTranslation tx: $x ty: $y")
        val zoomView = zoomView ?: return kotlin.Pair(0F, 0F)

        val zoomWidth = zoomView.scaleX * getDisplayViewSize().width
        val zoomHeight = zoomView.scaleY * getDisplayViewSize().height

        // Half of the extra size that scaling adds. Example: a shown width of 1000 at 2x gives
        // 2000 * 0.5 - 500 = 500, so the x bound is -500..500; at 1x the bound is 0 and the
        // content stays centred.
        val maxTxBaseScaleX = zoomWidth * HALF - getDisplayViewSize().width * HALF
        val maxTyBaseScaleY = zoomHeight * HALF - getDisplayViewSize().height * HALF

        // Each coordinate is passed to setLowerAndUpperLimits with its symmetric range.
        val translationX = x.setLowerAndUpperLimits(-maxTxBaseScaleX, maxTxBaseScaleX)
        val translationY = y.setLowerAndUpperLimits(-maxTyBaseScaleY, maxTyBaseScaleY)

        return kotlin.Pair(translationX, translationY)
    }

    // False while a sibling ViewPager2 is scrolling
    private fun needIgnoreViewPageSlideEvent() : Boolean {
        // Only the parent's first child is checked; without a ViewGroup parent, or without a
        // ViewPager2 there, this returns true.
        val zoomDelegate = view.parent is ViewGroup
        if (zoomDelegate) {
            val parent = view.parent as ViewGroup
            val child = parent.getChildAt(0)
            if (child is ViewPager2) {
                Logger.logInfo(TAG, "scrollState ${child.scrollState}")
                return child.scrollState == ViewPager2.SCROLL_STATE_IDLE
            }
        }
        return true
    }

    /**
     * Sets both axes to one value so the content keeps its aspect ratio; postInvalidateOnAnimation
     * requests a redraw on the next animation frame.
     */
    private fun scale(scale: Float) {
        Logger.verbose(TAG, "scale $scale")
        currentScale = scale
        zoomView?.scaleX = scale
        zoomView?.scaleY = scale
        ViewCompat.postInvalidateOnAnimation(view)
    }

    private fun translation(tx: Float, ty: Float) {
        Logger.verbose(TAG, "translation tx:$tx ty:$ty")
        zoomView?.translationX = tx
        zoomView?.translationY = ty
    }

    /**
     * Written only by scale(); resetAnim's animators do not update it.
     */
    @VisibleForTesting
    var currentScale = INIT_ZOOM

    /**
     * Read from the view's scaleX rather than from currentScale, so it also follows resetAnim's
     * animators.
     */
    val scale
        get() = zoomView?.scaleX ?: INIT_ZOOM

    // Which horizontal and vertical edge the content has been moved against
    val translateEdgedStatus
        get() : Pair<Int, Int> {
            val zoomView = zoomView ?: return Pair(TRANSLATED_NO, TRANSLATED_NO)
            val displaySize = getDisplayViewSize()

            val zoomWidth = zoomView.scaleX * displaySize.width
            val zoomHeight = zoomView.scaleY * displaySize.height
            // These are the same bounds as limitTranslation, with a 1 px tolerance. At 1x both
            // bounds are 0, so a centred view reports LEFT and TOP, because those branches are
            // tested first.
            val maxTx = zoomWidth * HALF - displaySize.width * HALF
            val maxTy = zoomHeight * HALF - displaySize.height * HALF
            val x = when {
                zoomView.translationX <= -maxTx + 1 -> TRANSLATED_LEFT
                zoomView.translationX >= maxTx - 1 -> TRANSLATED_RIGHT
                else -> TRANSLATED_NO
            }
            val y = when {
                zoomView.translationY <= -maxTy + 1 -> TRANSLATED_TOP
                zoomView.translationY >= maxTy - 1 -> TRANSLATED_BOTTOM
                else -> TRANSLATED_NO
            }
            return Pair(x, y)
        }

    val translateX
        get() = zoomView?.translationX ?: INIT_TRANSLATION

    val translateY
        get() = zoomView?.translationY ?: INIT_TRANSLATION

    /**
     * Covers only the double-tap animator, not the AnimatorSet started by resetAnim.
     */
    val isAnimation: Boolean
        get() = animation.isRunning

    fun isNeedInterceptOnMove(event: MotionEvent): Boolean {
        val rawX = event.x
        val rawY = event.y
        // After touchPointerDown, downPoint1 holds the first pointer, so the 10 px test is
        // measured from that pointer.
        val translatableX = abs(rawX - downPoint1.x) > 10F
        val translatableY = abs(rawY - downPoint1.y) > 10F
        return translatableX || translatableY
    }

    fun reset() {
        Logger.logInfo(TAG, "reset")
        // Jumps to 1x with no translation and no animation, and also updates currentScale.
        scale(INIT_ZOOM)
        translation(INIT_TRANSLATION, INIT_TRANSLATION)
    }

    fun resetAnim(onAnimationUpdate: () -> Unit, onAnimationEnd: () -> Unit) {
        // When the content is already at 1x, nothing is animated and onAnimationEnd runs at once.
        if (this.scale == INIT_ZOOM) {
            onAnimationEnd.invoke()
            return
        }
        // The four animators run together for 200 ms from the current scale and translation to 1x
        // and 0.
        val scaleXAnim: ObjectAnimator = ObjectAnimator.ofFloat(zoomView, SCALE_X, this.scale, INIT_ZOOM)
        val scaleYAnim: ObjectAnimator = ObjectAnimator.ofFloat(zoomView, SCALE_Y, this.scale, INIT_ZOOM)
        val translationXAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(zoomView, TRANSLATION_X, this.translateX, INIT_TRANSLATION)
        val translationYAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(zoomView, TRANSLATION_Y, this.translateY, INIT_TRANSLATION)

        // Only one animator reports updates, so onAnimationUpdate runs once per frame rather than
        // four times.
        translationXAnim.addUpdateListener {
           onAnimationUpdate()
        }
        AnimatorSet().apply {
            playTogether(scaleXAnim, scaleYAnim, translationXAnim, translationYAnim)
            duration = 200L
            start()
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                }
            )
        }
    }

    /**
     * Both scaleX and scaleY set a uniform scale on both axes.
     */
    fun scaleX(factor: Float) = scale(factor)

    fun scaleY(factor: Float) = scale(factor)

    private var scaleCallback: ScaleCallback? = null

    fun setScaleCallback(callback: ScaleCallback) {
        this@ZoomViewController.scaleCallback = callback
    }

    fun touchCancel() {
        // Ends the gesture without the double-tap check or the scale callback.
        this.moveType = MoveType.INIT
    }

    fun touchDown(event: MotionEvent) {
        // A single finger starts a pan; downScaleX and downScaleY keep their old values.
        this.moveType = MoveType.MOVE
        downTranslationX = zoomView?.translationX ?: INIT_TRANSLATION
        downTranslationY = zoomView?.translationY ?: INIT_TRANSLATION
        downPoint1.x = event.x
        downPoint1.y = event.y
    }

    fun touchMove(event: MotionEvent) {
        when {
            // A pinch needs exactly two pointers; with three, or with one left after a pointer
            // lifts while moveType stays ZOOM, no branch acts.
            event.pointerCount == 2 && this.moveType == MoveType.ZOOM -> {
                val oldDistance = distance(downPoint1, downPoint2)
                val newDistance = distance(PointF(event.getX(0), event.getY(0)), PointF(event.getX(1), event.getY(1)))
                // Scale follows the ratio of the finger spans: a start span of 200, a current span
                // of 300 and a start scale of 1.5 give 2.25, which is then clamped to 1..3.
                val touchScale = limitScale(downScaleX * newDistance / oldDistance)
                Logger.verbose(TAG, "scale: $touchScale")

                scale(touchScale)

                // Keep the pinch midpoint under the fingers while scaling
                val tmpLeftX = (downPoint1.x + downPoint2.x).absoluteValue * HALF
                val tmpTopY = (downPoint1.y + downPoint2.y).absoluteValue * HALF
                val absX = (event.getX(0) + event.getX(1)).absoluteValue * HALF
                val absY = (event.getY(0) + event.getY(1)).absoluteValue * HALF

                // leftX is the distance from the content's scaled left edge to the start midpoint,
                // and leftXTransV places that point, rescaled by touchScale / downScaleX, under
                // the current midpoint. Example: width 1000, start at 1x, translation 0, midpoint
                // at 700 both times, new scale 2: 1000 - 1400 + 700 - 500 = -200.
                val leftX = view.width * downScaleX * HALF - view.width * HALF - downTranslationX + tmpLeftX
                val leftXTransV = view.width * touchScale * HALF - leftX * touchScale / downScaleX + absX - view.width * HALF
                val topY = view.height * downScaleY * HALF - view.height * HALF - downTranslationY + tmpTopY
                val topYTransV = view.height * touchScale * HALF - topY * touchScale / downScaleY + absY - view.height * HALF

                val translation = limitTranslation(leftXTransV, topYTransV)
                translation(translation.first, translation.second)
            }
            moveType == MoveType.MOVE -> {
                // The pan adds the finger delta to the start translation; at 1x, limitTranslation
                // holds it at 0.
                val x = downTranslationX + event.x - downPoint1.x
                val y = downTranslationY + event.y - downPoint1.y
                val translation = limitTranslation(x, y)
                translation(translation.first, translation.second)
            }
            else -> {
                // do nothing
            }
        }
    }

    fun touchPointerDown(event: MotionEvent) {
        // Snapshots pointers 0 and 1 and the current transform as the fixed base for every later
        // pinch step.
        this.moveType = MoveType.ZOOM
        downTranslationX = zoomView?.translationX ?: INIT_TRANSLATION
        downTranslationY = zoomView?.translationY ?: INIT_TRANSLATION
        downScaleX = zoomView?.scaleX ?: INIT_ZOOM
        downScaleY = zoomView?.scaleY ?: INIT_ZOOM
        downPoint1.x = event.getX(0)
        downPoint1.y = event.getY(0)
        downPoint2.x = event.getX(1)
        downPoint2.y = event.getY(1)
    }

    fun touchUp() {
        Logger.logInfo(TAG, "touch up")
        // doubleClickZoom reads and updates lastClickTime, and handScaleCallback needs moveType
        // still set, so the reset to INIT comes last.
        doubleClickZoom()
        handScaleCallback()
        this.moveType = MoveType.INIT
    }

}
