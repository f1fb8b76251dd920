/*
 * Positions the function bar slot of the scanner main page. In portrait it has the
 * function_bar_preview_height and sits at the Y offset from ScreenUtil's main page layout. In
 * other cases it is pinned to the parent bottom, and its height grows by the virtual navigation
 * bar height whenever that bar is shown.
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
 * Scanner扫描主页的功能条的占位符
 *
 */
class ScannerFunctionBarPlaceholder : BasePlaceholder {
    companion object {
        private const val TAG = "ScannerFunctionBarPlaceholder"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only ConstraintLayout params are changed; any other params pass through untouched. Example:
     * a 180 px bar with a 126 px navigation bar gives 306 px, and with the bar hidden it stays 180
     * px. No margins are touched here.
     */
    override fun adapterLandLayoutParams(layoutParams: MarginLayoutParams) {
        Logger.logInfo(TAG, "adapterLandLayoutParams")
        if (layoutParams is ConstraintLayout.LayoutParams) {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                (layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                (layoutParams as ConstraintLayout.LayoutParams).topToTop = ConstraintLayout.LayoutParams.UNSET
            }
            layoutParams.height =
                    ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.function_bar_preview_height) +
                    (if (ScreenUtil.isNavigationBarShow()) BaseAppUtil.getVirtualBarHeight(context) else 0)
        }
    }

    /**
     * Works with any margin params, not only ConstraintLayout ones. The Y offset is truncated to
     * Int.
     */
    override fun adapterLayoutParams(layoutParams: MarginLayoutParams) {
        Logger.logInfo(TAG, "adapterLayoutParams")
        val mainPageItemPosition = ScreenUtil.getMainPageLayoutPosition(context)

        layoutParams.topMargin = mainPageItemPosition.functionBarPositionY.toInt()
        layoutParams.height = ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.function_bar_preview_height)
    }
}
