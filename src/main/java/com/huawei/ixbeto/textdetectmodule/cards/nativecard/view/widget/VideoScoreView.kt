/*
 * Maps a score on a scale twice as large as the star count onto five stars.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget

import android.content.Context
import android.util.AttributeSet
import app.log.Logger
import kotlin.math.roundToInt

class VideoScoreView : ScoreView {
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
     * The score is halved and then rounded with halves going up: 7.3 gives 3.65 and 4 stars, 9.0
     * gives 4.5 and 5 stars, and 10 fills all five.
     */
    override fun toStarCount(score: Double): Int {
        Logger.info("ScoreView", "getScore")
        return (score / 2).roundToInt()
    }
}
