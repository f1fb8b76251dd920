/*
 * Positions the scan tip text area below the top button row and the camera preview. The
 * constructor caches the notch height, the more button's margin and height (shared through
 * ScannerTopMoreButtonPlaceHolder) and a 56dp offset. getTopMargin combines these with the main
 * page layout position each time the params are adapted. In landscape the width follows the
 * preview width, and in portrait it fills the parent.
 */
package com.huawei.scanner.basicmodule.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.HwNotchSupportUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * 扫一扫界面TopTip（提示文字）的PlaceHolder
 *
 */
class ScannerTopTipPlaceholder : BasePlaceholder {
    private val notchScreenHeight: Int

    private var viewMarginTop: Int

    private val viewHeight: Int

    private val topLibMarginTop: Int

    @JvmOverloads
    constructor(context: Context,
                attr: AttributeSet? = null,
                defStyleAttr: Int = 0) : super(context, attr, defStyleAttr) {
        notchScreenHeight = HwNotchSupportUtil.getAdjustNotchScreenHeight(context)
        viewMarginTop = ScannerTopMoreButtonPlaceHolder.getViewMarginTop(context)
        viewHeight = ScannerTopMoreButtonPlaceHolder.getViewHeight(context)
        topLibMarginTop = ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_56_dp)
    }

    private fun getTopMargin(): Int {
        val margin = ScreenUtil.getMainPageLayoutPosition(context).cameraPreviewTopPositionY.toInt()
        // viewMarginTop is added twice, as the spacing above and below the more button row.
        val topMarginOrigin = notchScreenHeight + viewHeight + viewMarginTop + viewMarginTop
        // Takes the lower of the preview top and the button row bottom, then adds the 56dp offset.
        // E.g. with notch 80, height 72 and margin 36 the row bottom is 224. A preview top of 300
        // gives 300 + 168 = 468, while a preview top of 200 gives 224 + 168 = 392.
        return if (margin > topMarginOrigin) margin + topLibMarginTop else topMarginOrigin + topLibMarginTop
    }

    override fun adapterLandLayoutParams(layoutParams: ViewGroup.MarginLayoutParams) {
        layoutParams.topMargin = getTopMargin()
        val screen = ScreenUtil.getScreenSize(context)
        // The same landscape preview width formula as the take-picture placeholder, so the tip
        // spans the preview.
        if (BaseAppUtil.isDxdPhoneMainScreenByLazy()) {
            layoutParams.width = screen.y * 3 / 4
        } else {
            layoutParams.width = screen.y * 4 / 3
        }
        // Height is set to 0 in both orientations; only the top margin and width place the view.
        layoutParams.height = 0
    }

    override fun adapterLayoutParams(layoutParams: ViewGroup.MarginLayoutParams) {
        layoutParams.topMargin = getTopMargin()
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = 0
    }
}
