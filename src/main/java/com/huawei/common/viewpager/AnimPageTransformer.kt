/*
 * Scales each ViewPager2 page by its distance from centre, linearly from full size at position 0
 * down to mMinScale at ±1 and beyond.
 */
package com.huawei.common.viewpager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class AnimPageTransformer : ViewPager2.PageTransformer {

    private var mMinScale: Float = 0f

    override fun transformPage(view: View, position: Float) {
        if (position < -1 || position > 1) {
            view.scaleX = mMinScale
            view.scaleY = mMinScale
        } else {
            // Example: with mMinScale 0, position -0.25 gives 0 + 1 × 0.75 = 0.75.
            val scaleFactor: Float = mMinScale + (1 - mMinScale) * (1 - Math.abs(position))
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
        }
    }
}
