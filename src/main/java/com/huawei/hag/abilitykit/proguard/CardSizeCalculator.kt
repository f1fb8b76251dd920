package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The size of a CustomCardView from its style attributes: the screen width is shared among the
 * visible cards (less the exposure, the part of the next card left showing), times the card's size
 * steps; the height follows from the width/height ratio when set, else from the height/width
 * ratio. Without a visible card count the card takes the screen width.
 */
class CardSizeCalculator(private val context: Context) {
    private var visibleCardCount = -1
    private var cardExposure = -1
    private var heightToWidthRatio = 1.0f
    private var widthAndHeightRatio = 0.0f
    private var cardSizeTimes = 1
    private var hasNavigationBar = true
    private var subCardView = false

    fun setVisibleCardCount(count: Int) {
        visibleCardCount = count
    }

    fun setCardExposure(exposure: Int) {
        cardExposure = exposure
    }

    fun setHeightToWidthRatio(ratio: Float) {
        heightToWidthRatio = ratio
    }

    fun setWidthAndHeightRatio(ratio: Float) {
        widthAndHeightRatio = ratio
    }

    fun setCardSizeTimes(times: Int) {
        cardSizeTimes = times
    }

    fun setHasNavigationBar(hasBar: Boolean) {
        hasNavigationBar = hasBar
    }

    fun setSubCardView(isSub: Boolean) {
        subCardView = isSub
    }

    fun calculateWidth(): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        if (visibleCardCount <= 0) {
            return screenWidth
        }
        val shared = screenWidth - cardExposure.coerceAtLeast(0)
        return shared / visibleCardCount * cardSizeTimes.coerceAtLeast(1)
    }

    fun calculateHeight(): Int {
        val width = calculateWidth()
        return if (widthAndHeightRatio > 0f) {
            (width / widthAndHeightRatio).toInt()
        } else {
            (width * heightToWidthRatio).toInt()
        }
    }
}
