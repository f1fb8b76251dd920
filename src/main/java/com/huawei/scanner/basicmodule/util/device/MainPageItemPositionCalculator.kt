/*
 * Computes vertical pixel positions on the scanner main page for the camera preview, child tab
 * bar, take-picture button and function bar, and separately a preview rectangle.
 * calculateLayoutPosition first refreshes the private size fields through initItemSize. It then
 * tries five layouts, from the one needing the most room to the one needing the least, and each
 * fallback frees more space by moving the preview up or putting controls over it. Last, it places
 * the function bar relative to the chosen positions. getCameraPreviewRect reads none of this
 * shared state.
 */
package com.huawei.scanner.basicmodule.util.device

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class MainPageItemPositionCalculator {

    private var screenSize: Point = Point()

    private var statusBarHeight: Int = 0
    private var cameraAppHeaderHeight: Int = 0
    private var previewHeight: Int = 0
    private var childTabBarHeight: Int = 0
    private var takePictureButtonHeight: Float = 0f
    private var virtualNavBarHeight: Int = 0
    private var functionBarHeight: Float = 0f
    private var bottomTabBarHeight: Int = 0
    private var bottomTabBottomMargin: Int = 0
    /**
     * Vertical room left after the status bar, header, preview, bottom tab bar, its margin and a
     * shown navigation bar are subtracted from the screen height; it can be negative on short
     * screens, which the later branches allow for.
     */
    private var availableHeight: Int = 0

    private fun initItemSize(context: Context) {
        BaseAppUtil.getScreenSizeByLazy().apply {
            screenSize = Point(this.width, this.height)
        }
        statusBarHeight = ScreenUtil.getStatusBarHeight(context)
        cameraAppHeaderHeight = ScreenUtil.dp2Px(context, CAMERA_APP_TITLE_BAR_HEIGHT)
        // The preview has a 4:3 portrait shape, so its height is the width divided by 0.75; for
        // example, a 1080 px wide screen gives 1440 px, and toInt truncates any fraction.
        previewHeight = (screenSize.x / CAMERA_OVER_VIEW_RATE).toInt()
        childTabBarHeight = ScreenUtil.dp2Px(context, CHILD_TAB_BAR_HEIGHT)
        takePictureButtonHeight = ActivityLauncher.getDimensionOf(context, R.dimen.take_picture_button_size)
        functionBarHeight =
            ActivityLauncher.getDimensionOf(context, R.dimen.function_bar_preview_height)
        bottomTabBarHeight = ScreenUtil.dp2Px(context, BOTTOM_TAB_BAR_HEIGHT)
        bottomTabBottomMargin = ScreenUtil.dp2Px(context, BOTTOM_TAB_BAR_BOTTOM_MARGIN)
        // A hidden navigation bar takes no space, so it counts as 0 here, in availableHeight and
        // in the bottom tab bar margin.
        virtualNavBarHeight = if (ScreenUtil.isNavigationBarShow()) {
            BaseAppUtil.getVirtualBarHeight(context)
        } else {
            0
        }
        // Example: a 2340 px tall, 1080 px wide screen at density 3, with a 90 px status bar and
        // no navigation bar, gives 2340 - (90 + 144 + 1440 + 192 + 48) = 426.
        availableHeight =
            screenSize.y - (statusBarHeight + cameraAppHeaderHeight + previewHeight + bottomTabBarHeight + bottomTabBottomMargin + virtualNavBarHeight)
    }

    /**
     * Sizes are refreshed on every call, so the result matches the screen at call time. Each
     * branch derives itemVerticalSpace, the equal gap between stacked items, from the room that
     * its layout frees.
     */
    fun calculateLayoutPosition(context: Context): MainPageItemPosition {
        Logger.logInfo(TAG, "calculateLayoutPosition")
        initItemSize(context)
        val position = MainPageItemPosition().apply {
            // The bottom tab bar sits above the navigation bar, so its margin includes that bar's
            // height.
            bottomTabBarBottomMargin = bottomTabBottomMargin + virtualNavBarHeight
        }

        // 布局满足以下条件，底部功能项都在预览下方
        if (availableHeight - childTabBarHeight - takePictureButtonHeight > 0) {
            // Room is split into 2 * 3 = 6 gaps; three go above the preview, and one each follows
            // the preview and the child tab bar. Continuing the example with a 105 px child tab
            // bar and a 216 px button: (426 - 105 - 216) / 6 = 17.5.
            position.itemVerticalSpace =
                (availableHeight - childTabBarHeight - takePictureButtonHeight) / (2 * SPACE_NUM_OF_ALL_BOTTOM_FUNCTION_ITEM)
            position.layoutType = ALL_BOTTOM_FUNCTION_ITEM_OUT_PREVIEW
            // In the example the preview top is 90 + 144 + 3 * 17.5 = 286.5, the child tab bar is
            // at 286.5 + 1440 + 17.5 = 1744, and the button is at 1744 + 17.5 + 105 = 1866.5.
            position.cameraPreviewTopPositionY =
                statusBarHeight + cameraAppHeaderHeight + PREVIEW_TOP_MARGIN_MULTIPLES * position.itemVerticalSpace
            position.childTabBarPositionY =
                position.cameraPreviewTopPositionY + previewHeight + position.itemVerticalSpace
            position.takePictureButtonPositionY =
                position.childTabBarPositionY + position.itemVerticalSpace + childTabBarHeight
        } else if (availableHeight + cameraAppHeaderHeight - childTabBarHeight - takePictureButtonHeight > 0) {
            // 布局满足以下条件，预览移到状态栏下方
            position.itemVerticalSpace =
                (availableHeight + cameraAppHeaderHeight - childTabBarHeight - takePictureButtonHeight) / (2 * SPACE_NUM_OF_ALL_BOTTOM_FUNCTION_ITEM)
            // The spacing here adds back the header height that this layout gives up, still spread
            // over six gaps.
            position.layoutType = ALL_BOTTOM_FUNCTION_ITEM_OUT_PREVIEW
            position.cameraPreviewTopPositionY = statusBarHeight.toFloat()
            position.childTabBarPositionY =
                position.cameraPreviewTopPositionY + previewHeight + position.itemVerticalSpace
            position.takePictureButtonPositionY =
                position.childTabBarPositionY + position.itemVerticalSpace + childTabBarHeight
        } else if (availableHeight + cameraAppHeaderHeight + statusBarHeight - childTabBarHeight - takePictureButtonHeight > 0) {
            // 布局满足以下条件， 预览上移
            position.itemVerticalSpace =
                (availableHeight + cameraAppHeaderHeight + statusBarHeight - childTabBarHeight - takePictureButtonHeight) / (2 * SPACE_NUM_OF_ALL_BOTTOM_FUNCTION_ITEM)
            position.layoutType = ALL_BOTTOM_FUNCTION_ITEM_OUT_PREVIEW
            // The status bar height is also reclaimed, so the preview starts at y = 0.
            position.cameraPreviewTopPositionY = 0f
            position.childTabBarPositionY =
                position.cameraPreviewTopPositionY + previewHeight + position.itemVerticalSpace
            position.takePictureButtonPositionY =
                position.childTabBarPositionY + position.itemVerticalSpace + childTabBarHeight
        } else if (availableHeight + cameraAppHeaderHeight + statusBarHeight - takePictureButtonHeight > 0) {
            // 布局满足以下条件，子Tab栏放在预览中，拍摄按钮在预览下方
            position.itemVerticalSpace =
                (availableHeight + cameraAppHeaderHeight + statusBarHeight - takePictureButtonHeight) / SPACE_NUM_WHEN_BOTTOM_TAB_BAR_AND_TAKING_PIC_BTN_OUT_PREVIEW
            // Only the button stays below the preview, so the freed room is split into two gaps
            // rather than six, and the child tab bar height is no longer subtracted.
            position.layoutType = BOTTOM_TAB_BAR_AND_TAKING_PIC_BTN_OUT_PREVIEW
            position.cameraPreviewTopPositionY = 0f
            position.takePictureButtonPositionY =
                position.cameraPreviewTopPositionY + previewHeight + position.itemVerticalSpace
            // The child tab bar is pinned inside the preview, ending a 12 dp dimension above the
            // preview's bottom edge.
            position.childTabBarPositionY = position.cameraPreviewTopPositionY + previewHeight -
                    ActivityLauncher.getDimensionOf(context, R.dimen.ui_12_dp) - childTabBarHeight
        } else if (availableHeight + cameraAppHeaderHeight + statusBarHeight > 0) {
            // 布局满足以下条件，预览相机上移，拍摄按钮矩阵都只能摆放在预览中
            position.itemVerticalSpace = (availableHeight).toFloat() / SPACE_NUM_WHEN_BOTTOM_TAB_BAR_OUT_PREVIEW
            // The positions set below do not use itemVerticalSpace.
            position.layoutType = BOTTOM_TAB_BAR_OUT_PREVIEW
            position.cameraPreviewTopPositionY = 0f
            val spaceVertical = ActivityLauncher.getDimensionOf(context, R.dimen.ui_12_dp)
            // The button and then the child tab bar stack upward from the preview's bottom edge,
            // separated by the 12 dp dimension.
            position.takePictureButtonPositionY =
                previewHeight - takePictureButtonHeight - spaceVertical
            position.childTabBarPositionY =
                position.takePictureButtonPositionY - spaceVertical - childTabBarHeight
        } else {
            // When no layout fits, position keeps whatever MainPageItemPosition() set, apart from
            // bottomTabBarBottomMargin.
            Logger.warn(TAG, "exception")
        }
        // The function bar first tries the spot directly below the preview. If it would run past
        // the button's top, it moves up to end at the preview's bottom edge, or, when the button
        // is inside the preview, to end at the button's top.
        val functionBarTopMargin = position.cameraPreviewTopPositionY + previewHeight
        if (functionBarTopMargin + functionBarHeight <= position.takePictureButtonPositionY) {
            position.functionBarPositionY = functionBarTopMargin
        } else if (position.layoutType == BOTTOM_TAB_BAR_AND_TAKING_PIC_BTN_OUT_PREVIEW) {
            position.functionBarPositionY = functionBarTopMargin - functionBarHeight
        } else if (position.layoutType == BOTTOM_TAB_BAR_OUT_PREVIEW) {
            position.functionBarPositionY = position.takePictureButtonPositionY - functionBarHeight
        } else {
            position.functionBarPositionY = functionBarTopMargin - functionBarHeight
        }
        Logger.logInfo(TAG, "positions: $position srceen: $screenSize")
        return position
    }

    /**
     * Reads a fresh screen size from ScreenUtil. Landscape pads get a 4:3 area whose width is the
     * height divided by 0.75, so 1200 px tall gives 1600 px wide. The Dxd main screen gets a width
     * of the height times 0.75. Other phones get the full width, with a height of the width
     * divided by 0.75, shifted down by the preview's y axis.
     */
    fun getCameraPreviewRect(context: Context?): Rect {
        val screenSize = ScreenUtil.getScreenSize(context)
        Logger.logInfo(TAG, "getCameraPreviewRect screenSize:$screenSize")
        val rect = Rect()
        if (ScreenUtil.isPad() && ScreenUtil.isLandscape()) {
            rect.set(
                0, 0, (screenSize.y / CAMERA_OVER_VIEW_RATE).toInt(),
                screenSize.y
            )
        } else if (BaseAppUtil.isDxdPhoneMainScreenByLazy()) {
            rect.set(
                0, 0, (screenSize.y * CAMERA_OVER_VIEW_RATE).toInt(),
                screenSize.y
            )
        } else {
            // Without a context the preview starts at y = 0.
            val cameraPreviewYAxis =
                if (context == null) 0 else ScreenUtil.getCameraPreviewYAxisWithPhone(context).toInt()
            rect.set(
                0, cameraPreviewYAxis, screenSize.x,
                (screenSize.x / CAMERA_OVER_VIEW_RATE + cameraPreviewYAxis).toInt()
            )
        }
        Logger.logInfo(TAG, "getCameraPreviewRect rect:$rect")
        return rect
    }

    companion object {
        const val ALL_BOTTOM_FUNCTION_ITEM_OUT_PREVIEW = 0
        const val BOTTOM_TAB_BAR_AND_TAKING_PIC_BTN_OUT_PREVIEW = 1
        const val BOTTOM_TAB_BAR_OUT_PREVIEW = 2
        private const val BOTTOM_TAB_BAR_BOTTOM_MARGIN = 16.0f
        private const val BOTTOM_TAB_BAR_HEIGHT = 64.0f
        private const val CAMERA_APP_TITLE_BAR_HEIGHT = 48.0f
        private const val CAMERA_OVER_VIEW_RATE = 0.75f
        private const val CHILD_TAB_BAR_HEIGHT = 35.0f
        private const val PREVIEW_TOP_MARGIN_MULTIPLES = 3.0f
        private const val SPACE_NUM_OF_ALL_BOTTOM_FUNCTION_ITEM = 3
        private const val SPACE_NUM_WHEN_BOTTOM_TAB_BAR_AND_TAKING_PIC_BTN_OUT_PREVIEW = 2
        private const val SPACE_NUM_WHEN_BOTTOM_TAB_BAR_OUT_PREVIEW = 1
        private const val TAG = "MainPageItemPositionCalculator"
    }
}
