/*
 * Delegates each interpolation to one of the two interpolators given at construction, picked by a
 * mode flag that callers flip between scrolling and closing the panel.
 */
package com.huawei.scanner.basicmodule.ui.panel

import android.view.animation.Interpolator

class CustomerInterpolator(scroll: Interpolator, close: Interpolator) : Interpolator {

    private var mCloseInterpolator: Interpolator = close
    private var mScrollInterpolator: Interpolator = scroll
    /**
     * Starts false, so the scroll interpolator applies until setInterpolationState(true) is
     * called.
     */
    private var mIsClosePanelInterpolatorMode = false

    override fun getInterpolation(input: Float): Float {
        return if(mIsClosePanelInterpolatorMode) {
            mCloseInterpolator.getInterpolation(input)
        } else {
            mScrollInterpolator.getInterpolation(input)
        }
    }

    fun setInterpolationState(isClosePanelInterpolatorMode: Boolean) {
        mIsClosePanelInterpolatorMode = isClosePanelInterpolatorMode
    }

}
