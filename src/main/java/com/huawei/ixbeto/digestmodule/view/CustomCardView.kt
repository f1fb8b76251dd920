/*
 * A CardView that draws flat and transparent, takes its size entirely from an injected
 * CardSizeCalculator set up from XML attributes, and detects its own click and long press.
 * dispatchTouchEvent drives the gesture: a down records the position and posts a 500 ms runnable
 * on the main looper. If that runnable fires, the long-press listener is called and the next up is
 * consumed without a click. An up that comes earlier cancels the runnable and reports a click when
 * TouchEventUtil accepts the movement.
 */
package com.huawei.ixbeto.digestmodule.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView
import com.huawei.base.util.TouchEventUtil
import com.huawei.hag.abilitykit.proguard.CardSizeCalculator
import app.log.Logger
import com.huawei.ixbeto.digestmodule.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CustomCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Position of the latest ACTION_DOWN, compared with the up position in handleTouchUp.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * The calculator is resolved with this view's context on its first access, which happens in
     * readStyleAttributes during init.
     */
    private val customCardSizeClacLazy =
        inject<CardSizeCalculator> { parametersOf(context) }
    private val customCardSizeClac: CardSizeCalculator by customCardSizeClacLazy

    private var longPressed = false
    /**
     * When true, dispatchTouchEvent still runs its own click and long-press detection but then
     * returns true without passing the event to super, so child views receive nothing.
     */
    var interceptTouch = false
    private var customClickListener: CardClickListener? = null
    private var customLongClickListener: CardLongClickListener? = null

    init {
        readStyleAttributes(context, attrs)
        resetCardStyle()
    }

    private fun resetCardStyle() {
        cardElevation = 0f
        setCardBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Missing attributes fall back to these defaults: count -1, exposure -1, height-to-width 1.0,
     * width-and-height 0.0, size times 1, navigation bar true, sub card false. The exposure
     * dimension is truncated by toInt, so 12.7 px becomes 12. recycle sits in finally so the array
     * is released even if a setter throws.
     */
    private fun readStyleAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CustomCardView, 0, 0
        )
        try {
            customCardSizeClac.setVisibleCardCount(
                typedArray.getInteger(
                    R.styleable.CustomCardView_visibleCardCount, -1
                )
            )
            customCardSizeClac.setCardExposure(
                typedArray.getDimension(
                    R.styleable.CustomCardView_cardExposure, -1f
                ).toInt()
            )
            customCardSizeClac.setHeightToWidthRatio(
                typedArray.getFloat(
                    R.styleable.CustomCardView_heightToWidthRatioCard, 1.0f
                )
            )
            customCardSizeClac.setWidthAndHeightRatio(
                typedArray.getFloat(
                    R.styleable.CustomCardView_widthAndHeightRatio, 0.0f
                )
            )
            customCardSizeClac.setCardSizeTimes(
                typedArray.getInteger(
                    R.styleable.CustomCardView_cardSizeTimes, 1
                )
            )
            customCardSizeClac.setHasNavigationBar(
                typedArray.getBoolean(
                    R.styleable.CustomCardView_hasNavigationBar, true
                )
            )
            customCardSizeClac.setSubCardView(
                typedArray.getBoolean(
                    R.styleable.CustomCardView_isSubCardView, false
                )
            )
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Declared after the init block, so it is still uninitialised while init runs, and code called
     * from init must not use it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val longPressRunnable = Runnable { triggerLongClick(this) }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.info("CustomCardView", "action down")
                downX = ev.x
                downY = ev.y
                handler.postDelayed(longPressRunnable, LONG_PRESS_TIME)
                // Clears a flag left from an earlier gesture so the new gesture starts fresh.
                if (longPressed) {
                    longPressed = false
                }
            }

            MotionEvent.ACTION_UP -> {
                Logger.info("CustomCardView", "action up")
                // After a long press the up returns at once, so no click is reported and super
                // never sees this up. The runnable has already run, so there is nothing to remove.
                if (longPressed) {
                    Logger.info("CustomCardView", "long click, consume up event!")
                    longPressed = false
                    return true
                }
                handler.removeCallbacks(longPressRunnable)
                handleTouchUp(ev)
            }

            MotionEvent.ACTION_CANCEL -> {
                Logger.info("CustomCardView", "action cancel")
                if (longPressed) {
                    longPressed = false
                }
                // Removing the pending runnable stops a long click from firing after the gesture
                // has ended.
                handler.removeCallbacks(longPressRunnable)
            }
        }
        return if (interceptTouch) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    private fun triggerLongClick(cardView: CustomCardView) {
        longPressed = true
        Logger.info("CustomCardView", "onLongClick")
        customLongClickListener?.onLongClick(cardView)
    }

    private fun handleTouchUp(event: MotionEvent) {
        longPressed = false
        val upX = event.x
        val upY = event.y
        // TouchEventUtil.isClickEventValid decides whether the movement from down to up still
        // counts as a click.
        if (TouchEventUtil.isClickEventValid(downX, downY, upX, upY)) {
            Logger.info("CustomCardView", "onClick")
            customClickListener?.onClick(this)
        }
    }

    /**
     * The incoming specs are ignored, and both sides are forced to EXACTLY with the calculator's
     * values, so parent constraints cannot change the card's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        customCardSizeClac.run {
            val widthExactly = View.MeasureSpec.makeMeasureSpec(calculateWidth(), View.MeasureSpec.EXACTLY)
            val heightExactly = View.MeasureSpec.makeMeasureSpec(calculateHeight(), View.MeasureSpec.EXACTLY)
            super.onMeasure(widthExactly, heightExactly)
        }
    }

    fun setCustomClickListener(customClickListener: CardClickListener) {
        this.customClickListener = customClickListener
    }

    fun setCustomLongClickListener(customLongClickListener: CardLongClickListener) {
        this.customLongClickListener = customLongClickListener
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda. CardClickListener is a plain
     * interface and needs an object expression.
     */
    fun interface CardLongClickListener {
        fun onLongClick(view: View)
    }

    interface CardClickListener {
        fun onClick(view: View)
    }

    companion object {
        private const val LONG_PRESS_TIME = 500L
    }
}
