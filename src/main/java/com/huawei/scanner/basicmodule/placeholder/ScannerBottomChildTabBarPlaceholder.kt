/*
 * Places the child tab bar slot of the scanner main page inside a ConstraintLayout. In portrait it
 * hangs from the parent top at a Y offset computed by ScreenUtil. Otherwise it is anchored to the
 * parent bottom and raised above the navigation bar. Both paths give it the ui_35_dp height and
 * change nothing when the params are not ConstraintLayout params.
 */
package com.huawei.scanner.basicmodule.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.MarginLayoutParams
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * Scanner扫描主页的BottomChildTabBar的占位符
 *
 */
class ScannerBottomChildTabBarPlaceholder : BasePlaceholder {
    companion object {
        private const val TAG = "ScannerBottomChildTabBarPlaceholder"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Example: if ui_24_dp resolves to 72 px and a visible navigation bar is 126 px, bottomMargin
     * becomes 198 px; with the bar hidden it is 72 px. topToTop is cleared because a constraint
     * left over from portrait would keep the view tied to both edges instead of pinned to the
     * bottom.
     */
    override fun adapterLandLayoutParams(layoutParams: MarginLayoutParams) {
        Logger.logInfo(TAG, "adapterLandLayoutParams")
        if (layoutParams is ConstraintLayout.LayoutParams) {
            Logger.logInfo(TAG, "adapterLandLayoutParams ConstraintLayout.LayoutParams")
            var navigationBarHeight: Int =
                    if (ScreenUtil.isNavigationBarShow()) {
                        BaseAppUtil.getVirtualBarHeight(context)
                    } else {
                        0
                    }
            layoutParams.bottomMargin =
                    ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_24_dp) +
                    navigationBarHeight

            layoutParams.topMargin = 0
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                (layoutParams as ConstraintLayout.LayoutParams).topToTop = ConstraintLayout.LayoutParams.UNSET
                (layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            layoutParams.height = ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_35_dp)
        }
    }

    /**
     * Mirror of the landscape case: the top constraint and top margin take over, and the bottom
     * constraint and margin are reset, so turning back to portrait leaves no bottom anchoring
     * behind. The Y position is truncated by toInt, for example 412.8 becomes 412.
     */
    override fun adapterLayoutParams(layoutParams: MarginLayoutParams) {
        Logger.logInfo(TAG, "adapterLayoutParams")
        if (layoutParams is ConstraintLayout.LayoutParams) {
            val mainPageItemPosition = ScreenUtil.getMainPageLayoutPosition(context)

            layoutParams.bottomMargin = 0
            layoutParams.topMargin = mainPageItemPosition.childTabBarPositionY.toInt()
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                (layoutParams as ConstraintLayout.LayoutParams).topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                (layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            layoutParams.height = ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_35_dp)
        }
    }
}
