/*
 * Places the top "more" button below the notch area. Its top margin is the adjusted notch height
 * plus a 12dp spacing, and its height is a 24dp dimension, the same in both orientations. All
 * three values are read once, when the view is constructed. The companion functions expose the
 * spacing and height so ScannerTopTipPlaceholder can stack its own offset below this button.
 */
package com.huawei.scanner.basicmodule.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.device.HwNotchSupportUtil

/**
 * 扫一扫界面更多button的PlaceHolder
 */
class ScannerTopMoreButtonPlaceHolder @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,
                                                                defStyleAttr: Int = 0) : BasePlaceholder(context, attr, defStyleAttr) {
    /**
     * Read once at construction; later adapter calls reuse this value rather than querying the
     * notch again.
     */
    private val notchScreenHeight: Int = HwNotchSupportUtil.getAdjustNotchScreenHeight(context)

    private var viewMarginTop: Int = getViewMarginTop(context)

    private val viewHeight: Int = getViewHeight(context)

    override fun adapterLandLayoutParams(layoutParams: ViewGroup.MarginLayoutParams) {
        // Delegating keeps the landscape and portrait positions identical.
        adapterLayoutParams(layoutParams)
    }

    override fun adapterLayoutParams(layoutParams: ViewGroup.MarginLayoutParams) {
        // Only the top margin and height are set; width and start margin stay as the layout gave
        // them.
        layoutParams.topMargin = notchScreenHeight + viewMarginTop
        layoutParams.height = viewHeight
    }

    companion object {
        /**
         * 获取顶部更多按钮的高度
         *
         * @param context 上下文
         * @return 更多按钮的高度
         */
        fun getViewHeight(context: Context): Int {
            // Kept in the companion so other placeholders can get the same height without an
            // instance of this view.
            return ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_24_dp)
        }

        /**
         * 获取顶部UI间距
         *
         * @param context 上下文
         * @return 顶部UI间距
         */
        fun getViewMarginTop(context: Context): Int {
            return ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_12_dp)
        }
    }
}
