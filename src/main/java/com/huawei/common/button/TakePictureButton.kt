/*
 * Draws a circular shutter button: an outer ring, or an animated arc, around a filled inner circle
 * whose radius shrinks while pressed and grows back on release. Touch events drive shrink and
 * expand, which both go through animateRadius, and each animation frame redraws the view. The two
 * arc animators run as a loop, each starting the other when it ends while the hosting Activity is
 * not finishing. The paints and the oval are lazy, so they are built after the constructor has
 * loaded the color and stroke width.
 */
package com.huawei.common.button

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.huawei.scanner.common.R

/**
 * 拍照按钮
 */
class TakePictureButton : View {

    /**
     * Lazy so that it reads the color and stroke width set by the constructor, not their zero
     * defaults.
     */
    private val outerPaint: Paint by lazy {
        Paint().apply {
            color = this@TakePictureButton.color
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = outerStrokeWidth
        }
    }

    /**
     * Inset by the stroke width on every side; the bounds come from the view size at first access
     * and are kept afterwards.
     */
    private val animOval: RectF by lazy {
        RectF(outerStrokeWidth, outerStrokeWidth, this@TakePictureButton.getWidth() - outerStrokeWidth,
            this@TakePictureButton.getHeight() - outerStrokeWidth)
    }

    private val temPaint: Paint by lazy {
        Paint().apply {
            color = this@TakePictureButton.color
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = outerStrokeWidth
        }
    }

    private val innerPaint: Paint by lazy {
        Paint().apply {
            color = this@TakePictureButton.color
            isAntiAlias = true
        }
    }

    /**
     * 内圆半径动画
     */
    private var radiusAnimator: ValueAnimator? = null

    private lateinit var animCut: ValueAnimator

    private lateinit var animAdd: ValueAnimator

    private var showArc = false

    private var startAngle = 0F

    /**
     * A negative value means not yet set; onDraw replaces it with 75% of half the width.
     */
    private var innerRadius = -1F

    private var outerStrokeWidth = 0F

    private var color = 0

    private var sweepAngle = 0F


    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        outerStrokeWidth = context.resources.getDimension(R.dimen.take_picture_button_outer_stroke)
        color = context.resources.getColor(R.color.take_picture_button_color, context.theme)
        // Starts as a full circle until animCut begins shrinking the arc.
        sweepAngle = 360F
        initAnimators()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Targets 65% of the outer radius, e.g. 65 for a width of 200.
     */
    fun shrink() {
        this.animateRadius(width / 2F * 0.65F)
    }

    /**
     * Targets 75% of the outer radius, the same size onDraw sets by default, e.g. 75 for a width
     * of 200.
     */
    fun expand() {
        this.animateRadius(width / 2F * 0.75F)
    }

    fun animateRadius(endRadius: Float) {
        // Does nothing before layout, when the width is 0 and the target radius would be 0.
        if (width > 0) {
            // Cancels the old animator so its listener stops writing innerRadius alongside the new
            // one.
            if (radiusAnimator?.isRunning == true) {
                radiusAnimator?.cancel()
            }
            // Starts from the current radius, so a release during the shrink reverses from
            // wherever the circle is.
            radiusAnimator = ValueAnimator.ofFloat(innerRadius, endRadius)
            radiusAnimator?.duration = 100L
            radiusAnimator?.addUpdateListener { animation ->
                innerRadius = animation.animatedValue as Float
                invalidate()
            }
            radiusAnimator?.start()
        }
    }

    /**
     * Sets up the arc loop: the sweep shrinks from 360 to 20 degrees, then grows from 20 back to
     * 360, over one second each.
     */
    fun initAnimators() {
        animCut = ValueAnimator.ofFloat(360F, 20F)
        animAdd = ValueAnimator.ofFloat(20F, 360F)
        animCut.duration = 1000L
        animAdd.duration = 1000L
        animCut.addUpdateListener {
            val animValInner = it.animatedValue as Float
            // Advances the start by the amount the sweep shrank plus 4, so the arc's head moves
            // only 4 degrees per frame while its tail catches up. For example, a sweep of 360 then
            // 350 adds 14 to the start, and the end moves by 4.
            startAngle += -(animValInner - sweepAngle) + 4
            sweepAngle = animValInner
            invalidate()
        }
        animAdd.addUpdateListener {
            val animValOuter = it.animatedValue as Float
            // While growing, the start creeps forward 4 degrees per frame as the sweep extends.
            startAngle += 4
            sweepAngle = animValOuter
            invalidate()
        }
        animCut.addListener(object : Animator.AnimatorListener {
            // Stops the loop once the context is not an Activity or is finishing.
            override fun onAnimationEnd(animator: Animator) {
                if (this@TakePictureButton.context is Activity
                    && !((this@TakePictureButton.context as Activity).isFinishing)) {
                    animAdd.start()
                }
            }

            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
        animAdd.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                if (this@TakePictureButton.context is Activity
                    && !((this@TakePictureButton.context as Activity).isFinishing)) {
                    animCut.start()
                }
            }

            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val cx = width / 2F
        val cy = height / 2F
        val outerRadius = width / 2F
        if (showArc) {
            canvas?.drawArc(animOval, startAngle, sweepAngle, false, temPaint)
        } else {
            // Shrinks the radius by the stroke width, so the centered stroke stays inside the view
            // bounds.
            canvas?.drawCircle(cx, cy, outerRadius - outerStrokeWidth, outerPaint)
        }
        // Sets the default on the first draw, once the width is known.
        if (innerRadius < 0F) {
            innerRadius = outerRadius * 0.75F
        }
        canvas?.drawCircle(cx, cy, innerRadius, innerPaint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A non-clickable button gets the default handling, with no radius animation.
        if (!isClickable) {
            return super.onTouchEvent(event)
        }
        if (event?.action == MotionEvent.ACTION_DOWN) {
            this.shrink()
        } else if (event?.action == MotionEvent.ACTION_UP
            || event?.action == MotionEvent.ACTION_CANCEL) {
            this.expand()
        }
        // Still calls super so click handling runs, and returns true to keep receiving the rest of
        // the gesture.
        super.onTouchEvent(event)
        return true
    }
}
