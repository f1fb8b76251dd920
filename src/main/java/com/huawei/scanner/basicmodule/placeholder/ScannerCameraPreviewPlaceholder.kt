/*
 * Sizes the camera preview slot of the scanner main page from the screen size reported by
 * ScreenUtil, keeping a 3:4 or 4:3 shape. In portrait it spans the screen width, starting at a top
 * offset taken from the main page layout position. Otherwise its height fills the screen's y size
 * and its width is derived from that height.
 */
package com.huawei.scanner.basicmodule.placeholder

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup.MarginLayoutParams
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * Scanner扫描主页的CameraPreview的占位符
 *
 */
class ScannerCameraPreviewPlaceholder : BasePlaceholder {
    companion object {
        private const val TAG = "ScannerCameraPreviewPlaceholder"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * For a screen y of 1080 px, the Dxd main screen case gives 810 x 1080 and the other case
     * gives 1440 x 1080; integer division truncates any remainder.
     */
    override fun adapterLandLayoutParams(layoutParams: MarginLayoutParams) {
        Logger.logInfo(TAG, "adapterLandLayoutParams")
        val screenSize: Point = ScreenUtil.getScreenSize(context)
        if (BaseAppUtil.isDxdPhoneMainScreenByLazy()) {
            layoutParams.width = screenSize.y * 3 / 4
            layoutParams.height = screenSize.y
        } else {
            layoutParams.width = screenSize.y * 4 / 3
            layoutParams.height = screenSize.y
        }
    }

    /**
     * Example: a screen 1080 px wide gives a 1080 x 1440 preview. Margins other than topMargin
     * keep their existing values.
     */
    override fun adapterLayoutParams(layoutParams: MarginLayoutParams) {
        val mainPageItemPosition = ScreenUtil.getMainPageLayoutPosition(context)
        val screenSize: Point = ScreenUtil.getScreenSize(context)

        layoutParams.topMargin = mainPageItemPosition.cameraPreviewTopPositionY.toInt()
        layoutParams.width = screenSize.x
        layoutParams.height = screenSize.x * 4 / 3
        Logger.logInfo(TAG, "ScannerCameraPreviewPlaceholder onAttachedToWindow")
    }
}
