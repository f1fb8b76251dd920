/*
 * Plays a ripple of small white dots across the inside of a Path, spreading outward from a touch
 * point. triggerRippleEffect takes the path's bounds and lays a checkerboard grid of points inside
 * it, with spacing and dot size that grow with the sampled area. Each dot then starts its
 * grow-and-shrink animation after a delay set by its distance from the touch, scaled against the
 * edges' distances. Dots come from a reusable pool and are painted in onDraw. Each finished dot
 * bumps a shared counter that checkAnimationEnd polls, and cancelRippleEffect stops every dot and
 * resets the counter and the animating flag.
 */
package com.huawei.ixbeto.immersive.view.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import app.log.Logger
import app.geometry.isPointInPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class RippleGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), KoinComponent {

    /**
     * - [Path] refer to the previous ripple area.
     * - [Rect] refer to the rectangle of the [clipPath].
     * - [finishedCount] refer to finished count of all ripples.
     */
    private var clipPath = Path()
    private var bounds = Rect()
    /**
     * Written on the main thread by animator end callbacks and read by the polling coroutine on
     * Dispatchers.Default, hence volatile.
     */
    @Volatile
    private var finishedCount = 0

    /**
     * - [circles] refer to current ripple area.
     * - [circlePool] refer to reusable [RippleCircle].
     */
    private val circles = arrayListOf<RippleCircle>()
    private val circlePool = arrayListOf<RippleCircle>()

    private var animationJob: Deferred<Unit>? = null

    /**
     * Set by updateCirclesSpeed to SPEED_FACTOR divided by the touch point's distance to that edge
     * of bounds.
     */
    private var speedLeft = 0f
    private var speedTop = 0f
    private var speedRight = 0f
    private var speedBottom = 0f

    /**
     * Set once triggerRippleEffect starts the dots and cleared by checkAnimationEnd or
     * cancelRippleEffect; while it is true, new triggers are ignored.
     */
    private var animating: Boolean = false

    /**
     * Returns at once when no ripple runs, otherwise polls every 20 ms until every dot in circles
     * has ended. withTimeout throws TimeoutCancellationException after TIME_OUT (10 s), in which
     * case the two resets at the end are not reached.
     */
    suspend fun checkAnimationEnd() {
        Logger.logInfo(TAG, "checkAnimationEnd: ${circles.size}")
        animationJob?.cancel()
        if (!animating) {
            return
        }
        animationJob = CoroutineScope(Dispatchers.Default).async {
            while (finishedCount < circles.size) {
                delay(20)
            }
        }
        withTimeout(TIME_OUT) {
            animationJob?.await()
        }
        finishedCount = 0
        animating = false
    }

    /**
     * Indexes arrive from forEachGridPoint in order 0, 1, 2…, so a miss adds exactly the circle
     * for that index; pooled circles are reused by later triggers.
     */
    private fun obtainCircle(index: Int): RippleCircle? {
        if (index > circlePool.size - 1) {
            val circle = RippleCircle()
            circlePool.add(circle)
        }
        return circlePool.getOrNull(index)
    }

    /**
     * Scales the touch-to-dot offset by the speeds of the edges the dot lies towards. With the
     * touch 100 px from the left edge, speedLeft is 2, so a dot on that edge at the same y gets
     * diff 200 and a delay of 240 ms.
     */
    private fun computeCircleDelay(touch: PointF, center: PointF): Long {
        // The else branch is reached only when the dot coincides with the touch point, which then
        // starts with no delay.
        val diff = when (quadrantOf(touch, center)) {
            1 -> {
                PointF(
                    abs(center.x - touch.x) * speedLeft,
                    abs(center.y - touch.y) * speedTop
                )
            }

            2 -> {
                PointF(
                    abs(center.x - touch.x) * speedRight,
                    abs(center.y - touch.y) * speedTop
                )
            }

            3 -> {
                PointF(
                    abs(center.x - touch.x) * speedLeft,
                    abs(center.y - touch.y) * speedBottom
                )
            }

            4 -> {
                PointF(
                    abs(center.x - touch.x) * speedRight,
                    abs(center.y - touch.y) * speedBottom
                )
            }

            else -> return 0L
        }
        return computeDelay(diff)
    }

    /**
     * Euclidean length times DISTANCE_FACTOR: a scaled offset of (120, 160) has length 200 and
     * gives 240 ms.
     */
    private fun computeDelay(diff: PointF): Long {
        val distance = sqrt(diff.x.toDouble().pow(2) + diff.y.toDouble().pow(2)).toFloat()
        return (distance * DISTANCE_FACTOR).toLong()
    }

    private fun updateCirclesSpeed(point: PointF) {
        Logger.logInfo(TAG, "updateCirclesSpeed")
        val distanceLeft = point.x - bounds.left
        val distanceTop = point.y - bounds.top
        val distanceRight = abs(bounds.right - point.x)
        val distanceBottom = abs(bounds.bottom - point.y)

        speedLeft = SPEED_FACTOR / distanceLeft
        speedTop = SPEED_FACTOR / distanceTop
        speedRight = SPEED_FACTOR / distanceRight
        speedBottom = SPEED_FACTOR / distanceBottom
    }

    /**
     * Rounds the float bounds to whole pixels so the grid walk can step in integers; the path is
     * kept for the point-in-path test.
     */
    private fun updateBounds(path: Path) {
        val rectF = RectF()
        path.computeBounds(rectF, true)
        rectF.round(bounds)
        clipPath = path

    }

    private fun updateCircles() {
        circles.clear()
        val pathArea = calculatePathArea()
        // Larger areas get wider spacing and bigger dots; below MID_VALUE both stay at their
        // minimums of 16 px and 5 px.
        val particleInterval = computeInterval(pathArea, DecelerateInterpolator(1.5f))
        val particleMaxSize = computeRadius(pathArea, DecelerateInterpolator(2.5f))
        Logger.logDebug(TAG, "particleInterval: $particleInterval, particleMaxSize: $particleMaxSize")
        forEachGridPoint(
            forEachPoint = { index, point ->
                val circle = obtainCircle(index)
                circle?.start(point, particleMaxSize)
                circle?.let { circles.add(it) }
            }, particleInterval
        )
        Logger.logInfo(TAG, "updateCircles: ${circles.size}")
    }

    private fun forEachGridPoint(
        forEachPoint: (index: Int, point: PointF) -> Unit, particleInterval: Int
    ) {
        var index = 0
        var x = bounds.left
        while (x < bounds.right) {
            var y = bounds.top
            while (y < bounds.bottom) {
                // Cell indices come from absolute coordinates: with interval 16 the point (32, 16)
                // gives 2 + 1 = 3 and is skipped, while (32, 32) gives 4 and is kept.
                if ((x / particleInterval + y / particleInterval) % 2 == 0) { // pick every other particle
                    val point = PointF(x.toFloat(), y.toFloat())
                    // Bounds cover the whole rectangle, so points outside the path's shape are
                    // dropped here and use up no index.
                    if (point.isPointInPath(clipPath)) {
                        forEachPoint(index, point)
                        index += 1
                    }
                }
                y += particleInterval
            }
            x += particleInterval
        }
    }

    /**
     * An area of 1250 gives 5 + 4 × 1 = 9 px, since DecelerateInterpolator maps 1 to 1.
     */
    private fun computeRadius(pathArea: Int, interpolator: TimeInterpolator) = when {
        pathArea < MID_VALUE -> 5.0f
        else -> 5.0f + 4 * interpolator.getInterpolation(pathArea / BIG_VALUE.toFloat())
    }

    /**
     * An area of 1250 gives 16 + 12 = 28 px spacing; anything under 75 keeps 16 px.
     */
    private fun computeInterval(pathArea: Int, interpolator: TimeInterpolator) = when {
        pathArea < MID_VALUE -> 16
        else -> (16 + 12 * interpolator.getInterpolation(pathArea / BIG_VALUE.toFloat())).toInt()
    }

    /**
     * Counts checkerboard points inside the path on a 40 px grid, so each count stands for about
     * 3200 square pixels. MID_VALUE and BIG_VALUE are compared with this count, not with a pixel
     * area.
     */
    private fun calculatePathArea(): Int {
        var restrictedPathArea = 0
        forEachGridPoint({ _, _ -> restrictedPathArea++ }, 40)
        Logger.logDebug(TAG, "restrictedPathArea: $restrictedPathArea")
        return restrictedPathArea
    }

    /**
     * Screen y grows downward. Quadrant 1 is a dot left of the touch and level or above, 2 is
     * right or level and above, 3 is left or level and below, and 4 is right and level or below.
     * The mix of strict and non-strict comparisons puts each point on an axis in exactly one
     * quadrant.
     */
    private fun quadrantOf(touch: PointF, center: PointF) = when {
        center.x < touch.x && center.y <= touch.y -> 1
        center.x >= touch.x && center.y < touch.y -> 2
        center.x <= touch.x && center.y > touch.y -> 3
        center.x > touch.x && center.y >= touch.y -> 4
        else -> 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        circles.forEach {
            canvas.drawCircle(it.center.x, it.center.y, it.radius, it.paint)
        }
        canvas.restoreToCount(saveCount)
    }

    companion object {
        private const val TAG = "RippleGridView"
        private const val SPEED_FACTOR = 200.0f
        private const val DISTANCE_FACTOR = 1.2
        private const val MID_VALUE = 75
        private const val BIG_VALUE = 1250
        private const val TIME_OUT = 10000L
    }

    fun triggerRippleEffect(path: Path?, point: PointF) {
        Logger.logInfo(TAG, "triggerRippleEffect: ${circles.size}")
        if (animating) {
            Logger.logInfo(TAG, "isAnimating")
            return
        }
        if (path == null) {
            Logger.logInfo(TAG, "path is null")
            return
        }
        // Order matters: circles need the new bounds and clip path, and the delays need both the
        // circles and the speeds.
        updateBounds(path)
        updateCircles()
        updateCirclesSpeed(point)
        circles.forEach { circle ->
            circle.startAfterDelay(computeCircleDelay(point, circle.center))
            animating = true
        }
    }

    fun cancelRippleEffect() {
        Logger.logInfo(TAG, "cancelRippleEffect")
        // Cancelling each set still runs its onAnimationEnd, which increments finishedCount, so
        // the counter is zeroed only after all cancels.
        animationJob?.cancel()
        circles.forEach { circle ->
            circle.cancel()
        }
        finishedCount = 0
        animating = false
    }

    private inner class RippleCircle {

        var radius = 0.1f
        var center = PointF()
        var paint = Paint()
        var sequence: AnimatorSet? = null
        private var growAnimator: ValueAnimator? = null
        private var shrinkAnimator: ValueAnimator? = null

        init {
            paint.alpha = 0
            paint.color = Color.WHITE
        }

        fun cancel() {
            sequence?.cancel()
        }

        /**
         * Each call builds a fresh animator chain of fade-in 20 ms, grow 120 ms, shrink 150 ms and
         * fade-out 40 ms, so a dot lives 330 ms after its delay.
         */
        fun start(center: PointF, maxRadius: Float) {
            radius = 0.1f
            this@RippleCircle.center = center

            growAnimator = ValueAnimator.ofFloat(0.1f, maxRadius).apply {
                interpolator = FastOutLinearInInterpolator()
                duration = 120
                addUpdateListener {
                    radius = it.animatedValue as Float
                    // Redraws the view on every radius frame so onDraw picks up the new size.
                    invalidate()
                }
            }
            val fadeInAnimator = ObjectAnimator.ofInt(paint, "alpha", 0, 255).apply {
                duration = 20
            }
            shrinkAnimator = ValueAnimator.ofFloat(maxRadius, 0.1f).apply {
                interpolator = LinearOutSlowInInterpolator()
                duration = 150
                addUpdateListener {
                    radius = it.animatedValue as Float
                    invalidate()
                }
            }
            val fadeOutAnimator = ObjectAnimator.ofInt(paint, "alpha", 255, 0).apply {
                duration = 40
            }

            val growAndFadeInSet = AnimatorSet()
            growAndFadeInSet.playSequentially(fadeInAnimator, growAnimator)
            val shrinkAndFadeOutSet = AnimatorSet()
            shrinkAndFadeOutSet.playSequentially(shrinkAnimator, fadeOutAnimator)
            sequence = AnimatorSet()
            sequence?.playSequentially(growAndFadeInSet, shrinkAndFadeOutSet)


            sequence?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Fires on normal completion and also after a cancel; checkAnimationEnd compares
                // this count with circles.size.
                override fun onAnimationEnd(animation: Animator) {
                    paint.clearShadowLayer()
                    finishedCount += 1
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        /**
         * start must run first, otherwise sequence is null and both calls do nothing.
         */
        fun startAfterDelay(startDelay: Long) {
            sequence?.startDelay = startDelay
            sequence?.start()
        }
    }
}
