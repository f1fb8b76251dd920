/*
 * Reserves vertical space equal to the virtual navigation bar in both orientations. The height is
 * set to that bar's height when ScreenUtil reports the bar as shown, and to 0 otherwise.
 */
package com.huawei.scanner.basicmodule.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.MarginLayoutParams
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * 扫描主页底部虚拟导航条占位符
 *
 */
class ScannerNavigationBarHeightPlaceHolder : BasePlaceholder {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun adapterLayoutParams(layoutParams: MarginLayoutParams) {
        changeLayoutParams(layoutParams)
    }

    override fun adapterLandLayoutParams(layoutParams: MarginLayoutParams) {
        changeLayoutParams(layoutParams)
    }

    private fun changeLayoutParams(layoutParams: MarginLayoutParams) {
        // A width of 0 gives the view no width of its own unless the parent treats 0 as match
        // constraints, as ConstraintLayout does, in which case its constraints set the width.
        layoutParams.width = 0
        layoutParams.height = if (ScreenUtil.isNavigationBarShow()) BaseAppUtil.getVirtualBarHeight(context)
        else 0
    }
}
