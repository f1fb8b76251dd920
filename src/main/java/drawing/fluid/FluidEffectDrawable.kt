/*
 * Draws a closed path as a glowing stroke whose colour bands flow around it. setPath must come
 * first: it measures the path, makes the paints transparent and rebuilds the animators around the
 * path length. startAnimation fades the shared alpha in over 2 seconds and moves offset around the
 * loop every 8 seconds. Each draw copies alpha into the paints, strokes one wide blurred band,
 * then strokes mid and inner lines over a second set of colours.
 */
package drawing.fluid

import android.animation.ValueAnimator
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.core.graphics.toColorInt
import app.log.Logger

class FluidEffectDrawable : Drawable() {

    private var path = Path()

    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val midPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var pathMeasure = PathMeasure()
    private var pathLength = 0f
    /**
     * Distance along the path where the first band starts; the flow animator moves it from 0 to
     * pathLength.
     */
    private var offset = 0f
    private var alpha = 0

    private val outerColors = intArrayOf(
        Color.TRANSPARENT,
        "#B3F5B3DC".toColorInt(),
        "#B3D3B6E9".toColorInt(),
        "#B3B3B9F6".toColorInt(),
        Color.TRANSPARENT
    )
    /**
     * Band boundaries as fractions of the path length. There is one entry more than there are
     * colours, so band i spans positions[i]..positions[i+1] and the last band covers 0.6..1.0.
     */
    private val outerPositions = floatArrayOf(0f, 0.15f, 0.3f, 0.45f, 0.6f, 1f)

    private val innerColors = intArrayOf(
        Color.TRANSPARENT,
        "#F5B3DC".toColorInt(),
        Color.WHITE,
        "#B3B9F6".toColorInt(),
        Color.TRANSPARENT
    )
    private val innerPositions = floatArrayOf(0f, 0.15f, 0.3f, 0.45f, 0.6f, 1f)

    private fun getPointAt(distance: Float): FloatArray {
        val pos = floatArrayOf(0f, 0f)
        val tan = floatArrayOf(0f, 0f)
        pathMeasure.getPosTan(distance, pos, tan)
        return pos
    }

    /**
     * Only the flow animator is cancelled; a fade-in that is still running continues.
     */
    fun cancelAnimation() {
        Logger.logInfo("FluidEffectDrawable", "cancelAnimation")
        flowAnimator?.cancel()
    }

    private fun drawGradientStroke(
        canvas: Canvas, paints: List<Paint>, colors: IntArray, positions: FloatArray
    ) {
        val startOffset = offset

        var segStart = startOffset

        for (i in colors.indices) {
            // Since offset never exceeds pathLength, segEnd stays within two path lengths, so
            // subtracting pathLength once maps any overrun back onto the loop.
            val segEnd = startOffset + pathLength * positions[i + 1]

            val segPath = Path()

            val start: FloatArray
            val end: FloatArray

            // For example, with length 1000 and offset 700, bands 700..850 and 850..1000 stay as
            // they are and 1000..1150 is drawn as 0..150. With offset 900, band 900..1050 takes
            // the next branch and is drawn as 900..1000 plus 0..50.
            if (segStart >= pathLength && segEnd > pathLength) {
                start = getPointAt(segStart - pathLength)
                end = getPointAt(segEnd - pathLength)
                pathMeasure.getSegment(segStart - pathLength, segEnd - pathLength, segPath, true)
            } else if (segStart < pathLength && segEnd > pathLength) {
                start = getPointAt(segStart)
                end = getPointAt(segEnd - pathLength)

                val tail = Path()
                pathMeasure.getSegment(segStart, pathLength, segPath, true)
                pathMeasure.getSegment(0f, segEnd - pathLength, tail, true)
                segPath.addPath(tail)
            } else {
                start = getPointAt(segStart)
                end = getPointAt(segEnd)
                pathMeasure.getSegment(segStart, segEnd, segPath, true)
            }

            // Each band gets a straight-line gradient between its end points, from colour i to the
            // next colour. The wrap to colours[0] makes the last band run from transparent to
            // transparent, leaving 40% of the loop unlit.
            val shader = LinearGradient(
                start[0], start[1],
                end[0], end[1],
                colors[i],
                colors[(i + 1) % colors.size],
                Shader.TileMode.CLAMP
            )

            paints.forEach {
                it.shader = shader
                canvas.drawPath(segPath, it)
            }

            segStart = segEnd
        }

        // Shaders are cleared so that no paint carries the last band's gradient outside this call.
        paints.forEach {
            it.shader = null
        }
    }

    fun setPath(path: Path) {
        this.path = path
        // forceClosed treats the path as a loop, which the wrap-around segments in
        // drawGradientStroke depend on.
        pathMeasure = PathMeasure(this.path, true)
        pathLength = pathMeasure.length
        setupOuterPaint()
        setupMidPaint()
        setupInnerPaint()
        createAnimators()
    }

    override fun draw(canvas: Canvas) {
        applyAlpha()

        drawGradientStroke(canvas, listOf(outerPaint), outerColors, outerPositions)

        drawGradientStroke(canvas, listOf(midPaint, innerPaint), innerColors, innerPositions)
    }

    private fun setupOuterPaint() {
        outerPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 20f
            maskFilter = BlurMaskFilter(40f, BlurMaskFilter.Blur.NORMAL)
            alpha = 0
        }
    }

    private fun setupMidPaint() {
        midPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 8f
            maskFilter = BlurMaskFilter(12f, BlurMaskFilter.Blur.NORMAL)
            alpha = 0
        }
    }

    private var alphaAnimator: ValueAnimator? = null
    private var flowAnimator: ValueAnimator? = null

    private fun setupInnerPaint() {
        innerPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 6f
            maskFilter = BlurMaskFilter(2f, BlurMaskFilter.Blur.NORMAL)
            alpha = 0
        }
    }

    private fun createAnimators() {
        // A flow animator that is already running is restarted on the new animator, because its
        // range was built from the old length; the fade is not restarted.
        val flowWasRunning = flowAnimator?.isRunning == true
        flowAnimator?.cancel()
        alphaAnimator = ValueAnimator.ofInt(0, 255).apply {
            interpolator = LinearInterpolator()
            duration = 2000L
            addUpdateListener {
                // This listener doesn't invalidate, so the new alpha shows on the next redraw,
                // which the flow animator requests on every update.
                alpha = it.animatedValue as Int
            }
        }

        flowAnimator = ValueAnimator.ofFloat(0f, pathLength).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            duration = 8000L
            addUpdateListener {
                offset = it.animatedValue as Float
                invalidateSelf()
            }
        }
        if (flowWasRunning) {
            flowAnimator?.start()
        }
    }

    fun startAnimation() {
        Logger.logInfo("FluidEffectDrawable", "startAnimation")
        alphaAnimator?.start()
        flowAnimator?.start()
    }


    private fun applyAlpha() {
        outerPaint.alpha = alpha
        midPaint.alpha = alpha
        innerPaint.alpha = alpha
    }

    override fun setAlpha(alpha: Int) {
        outerPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        outerPaint.colorFilter = colorFilter
        midPaint.colorFilter = colorFilter
        innerPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
