/*
 * Sizes the take-picture button as a square of the take_picture_button_size dimension and places
 * it in one of two ways. The landscape override works out its position from the raw screen size,
 * and the portrait override takes the vertical offset from the main page layout position. Neither
 * override keeps state. Each call reads the screen and the resources again, so the button follows
 * the current display whenever BasePlaceholder asks for a layout.
 */
package com.huawei.scanner.basicmodule.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * 拍照PlaceHolder
 *
 */
class ScannerTakePicturePlaceholder constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) :
    BasePlaceholder(context, attr, defStyleAttr) {

    /**
     * Gives the (context) and (context, attrs) forms used when the view is inflated from XML, with
     * 0 passed as defStyleAttr.
     */
    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : this(context, attr, 0)

    /**
     * In landscape the preview is taken as 4:3 at full screen height and centred (3:4 on a Dxd main
     * screen, as ScannerCameraPreviewPlaceholder sizes it), and the button is centred on its right
     * edge. E.g. point 2340×1080, button 200: preview 1440, padding 450,
     * marginStart 450 − 100 + 1440 = 1790, topMargin 540 − 100 = 440.
     */
    override fun adapterLandLayoutParams(layoutParams: ViewGroup.MarginLayoutParams) {
        Logger.logInfo(TAG, "adapterLandLayoutParams")
        val point = ScreenUtil.getScreenSize(context)
        // Multiplying before dividing keeps integer precision: for a height of 1000, 1000 * 4 / 3
        // = 1333, while 1000 / 3 * 4 would give 1332.
        val cameraViewWidth = if (BaseAppUtil.isDxdPhoneMainScreenByLazy()) point.y * 3 / 4 else point.y * 4 / 3
        val leftRightPadding = (point.x - cameraViewWidth) / 2
        val buttonWidth = ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.take_picture_button_size)
        // Padding plus the preview width reaches the preview's right edge, and subtracting half
        // the button puts the button's centre on that edge.
        val marginStart = leftRightPadding - buttonWidth / 2 + cameraViewWidth
        layoutParams.marginStart = marginStart
        // Half the screen height minus half the button centres the button vertically.
        val topMargin = point.y / 2 - buttonWidth / 2
        layoutParams.topMargin = topMargin
        layoutParams.width = buttonWidth
        layoutParams.height = buttonWidth
    }

    override fun adapterLayoutParams(layoutParams: ViewGroup.MarginLayoutParams) {
        Logger.logInfo(TAG, "adapterLayoutParams")
        val layoutPosition = ScreenUtil.getMainPageLayoutPosition(context)
        // The start margin is cleared, so any value left from the landscape computation does not
        // carry over. Only the top margin positions the button here.
        layoutParams.marginStart = 0
        // toInt() drops any fractional part of the position (it truncates toward zero).
        layoutParams.topMargin = layoutPosition.takePictureButtonPositionY.toInt()
        val buttonWidth = ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.take_picture_button_size)
        layoutParams.width = buttonWidth
        layoutParams.height = buttonWidth
    }

    companion object {
        private const val TAG: String = "ScannerTakePicturePlaceholder"
    }
}
