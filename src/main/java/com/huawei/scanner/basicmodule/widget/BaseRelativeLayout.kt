/*
 * Layout root that reads the side display regions from incoming window insets on devices where
 * BaseAppUtil.isQVersion() is true. It keeps the left and right widths in its own fields and
 * shares them app-wide through BaseAppUtil. It then pads its own left and right edges by those
 * widths so children stay out of the side regions.
 */
package com.huawei.scanner.basicmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout
import app.log.Logger
import com.huawei.android.view.WindowManagerEx
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class BaseRelativeLayout : RelativeLayout {

    private var mSideWidthLeft = 0

    private var mSideWidthRight = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        Logger.logInfo(TAG, "init BaseRelativeLayout")
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        /*
         * 适配瀑布屏，外层布局调用onApplyWindowInsets方法，让子View能获取到WindowInsets对象。
         */
        if (BaseAppUtil.isQVersion()) {
            val displaySideRegionEx = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets)
            if (null != displaySideRegionEx) {
                // The indices 0 and 2 are passed as they stand; the first result is treated as the
                // left width and the second as the right.
                mSideWidthLeft = displaySideRegionEx.getSideWidth(0)
                mSideWidthRight = displaySideRegionEx.getSideWidth(2)
                // Publishing the widths through BaseAppUtil lets other code use the same values
                // without receiving these insets.
                BaseAppUtil.setSideWidthLeft(mSideWidthLeft)
                BaseAppUtil.setSideWidthRight(mSideWidthRight)
                Logger.logInfo(
                    TAG, "mSideWidthLeft/mSideWidthRight: "
                            + mSideWidthLeft + "/" + mSideWidthRight
                )
            }
        }
        // This runs on every inset pass, even when no side region is returned; it then reuses the
        // last stored widths, which start at 0.
        setPadding(mSideWidthLeft, 0, mSideWidthRight, 0)
        return super.onApplyWindowInsets(insets)
    }

    companion object {
        private const val TAG = "BaseRelativeLayout"
    }
}
