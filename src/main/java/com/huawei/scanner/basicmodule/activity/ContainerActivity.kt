/*
 * Pads the window's decor view on the left and right by the display side-region widths, and
 * reports side display mode 1. The insets listener is installed only when BaseAppUtil.isQVersion()
 * returns true.
 */
package com.huawei.scanner.basicmodule.activity

import android.os.Bundle
import android.view.Surface
import app.log.Logger
import com.huawei.android.view.WindowManagerEx
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * 根据侧边显示区域设置内边距的Activity基类
 */
open class ContainerActivity : BaseContainerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (BaseAppUtil.isQVersion()) {
            window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                val displaySideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets)
                if (displaySideRegion != null) {
                    // The ROTATION_0 width pads the left and the ROTATION_180 width pads the
                    // right, so widths 40 and 40 give padding (40, 0, 40, 0). Insets are returned
                    // unchanged.
                    val sideWidthLeft = displaySideRegion.getSideWidth(Surface.ROTATION_0)
                    val sideWidthRight = displaySideRegion.getSideWidth(Surface.ROTATION_180)
                    Logger.logInfo(TAG, "sideWidth" + sideWidthLeft + "/" + sideWidthRight)
                    window.decorView.setPadding(sideWidthLeft, 0, sideWidthRight, 0)
                }
                insets
            }
        }
    }

    override fun getDisplaySideMode(): Int {
        return 1
    }

    companion object {
        private const val TAG = "ContainerActivity"
    }
}
