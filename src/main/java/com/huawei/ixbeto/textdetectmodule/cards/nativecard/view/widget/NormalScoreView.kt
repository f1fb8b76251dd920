/*
 * Maps a score to stars by plain rounding, so the value is treated as already being on the
 * five-star scale.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget

import android.content.Context
import android.util.AttributeSet
import kotlin.math.roundToInt

class NormalScoreView : ScoreView {
    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    /**
     * roundToInt rounds halves upward, so 3.5 gives 4, 2.4 gives 2, and anything above 5 still
     * lights only the five existing stars.
     */
    override fun toStarCount(score: Double): Int = score.roundToInt()
}
