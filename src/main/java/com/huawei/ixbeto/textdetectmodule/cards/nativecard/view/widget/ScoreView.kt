/*
 * Shows a five-star rating followed by an optional numeric label. Its construction order matters:
 * initAttributes reads the drawables and spacing first, then adds the five star views, then adds
 * the label. Subclasses decide only how a raw score becomes a star count, and setScore applies
 * that count and writes the label.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlin.math.abs

abstract class ScoreView : LinearLayout {
    private var starOnDrawable: Drawable? = null
    private var starOffDrawable: Drawable? = null
    private var starSize = 0f
    private var starPadding = 0f
    private var showScoreText = true

    /**
     * The stars are kept in the same left-to-right order in which they were added as children, and
     * setScore relies on this index order to light stars from the left.
     */
    private var starViews = ArrayList<ImageView>()

    /**
     * The label is created lazily. When showScoreText is false it is never added as a child, and
     * setScore still creates it and sets its text.
     */
    private val scoreText: TextView by lazy {
        TextView(context).apply {
            textSize
            setTextAppearance(R.style.native_card_score)
        }
    }

    constructor(context: Context) : super(context) {
        initAttributes(context, attrs = null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    fun setScore(score: Double) {
        Logger.info(TAG, "set score")

        // The count is not clamped. A value above five lights all five stars, and zero or a
        // negative value lights none.
        val starNum = toStarCount(score)
        for (i in 0 until starViews.size) {
            if (i < starNum) {
                starViews[i].setImageDrawable(starOnDrawable)
            } else {
                starViews[i].setImageDrawable(starOffDrawable)
            }
        }
        // A score within 1e-6 above a whole number is shown without decimals, so 8.0 shows "8".
        // Any other value uses Double.toString, so 7.5 shows "7.5".
        if (abs(score - score.toInt()) < 1e-6) {
            scoreText.text = score.toInt().toString()
        } else {
            scoreText.text = score.toString()
        }
        BaseAppUtil.setAgeLargeFontText(scoreText, 13)
        visibility = View.VISIBLE
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ScoreView)

        starOnDrawable = array.getDrawable(R.styleable.ScoreView_star_on)
        starOffDrawable = array.getDrawable(R.styleable.ScoreView_star_off)
        showScoreText = array.getBoolean(R.styleable.ScoreView_showScoreText, true)

        // The star size is taken from the on-state drawable's intrinsic width and is 0 when that
        // drawable is missing. It is used only to derive the default padding below.
        starSize = starOnDrawable?.intrinsicWidth?.toFloat() ?: 0f
        // When star_padding is not set, the gap is a third of the star width, so a 48-pixel star
        // gets a 16-pixel gap. With a null attrs set, attributes resolve to their defaults: no
        // drawables, padding 0, and the label shown.
        starPadding = array.getDimension(R.styleable.ScoreView_star_padding, starSize / 3)

        // The stars are added before the label, so the label always sits after the fifth star.
        addStarViews(context)
        if (showScoreText) {
            addView(scoreText)
        }

        array.recycle()
    }

    private fun addStarViews(context: Context) {
        // Every star starts in the off state, so an unscored view shows five empty stars.
        for (i in 0 until COUNT_STAR) {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, starPadding.toInt(), 0)
            val iv = ImageView(context).apply {
                layoutParams = params
                setImageDrawable(starOffDrawable)
            }
            starViews.add(iv)
            addView(iv)
        }
    }

    abstract fun toStarCount(score: Double): Int

    companion object {
        private const val TAG = "ScoreView"
        private const val COUNT_STAR = 5
    }
}
