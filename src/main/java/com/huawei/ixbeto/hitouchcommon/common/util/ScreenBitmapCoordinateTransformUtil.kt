/*
 * Maps a touch point given in screen pixels to a pixel position inside a bitmap that is drawn
 * centred on the screen. transformScreenToCenterBitmap picks the screen size for the current
 * orientation. It returns the touch point unchanged when the bitmap matches the screen exactly.
 * Otherwise it asks getBitmapScreenRatio for a scale factor, applies it to the touch's offset from
 * the screen centre, and adds the bitmap centre.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.app.Activity
import android.graphics.Bitmap
import app.log.Logger
import app.util.DecimalUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

object ScreenBitmapCoordinateTransformUtil {
    private const val TAG = "ScreenBitmapCoordinateTransformUtil"

    /**
     * Halves sizes with integer division, so odd sizes round down; 1081 / 2 gives 540.
     */
    private const val CENTER_DIVIDER = 2

    /**
     * 获取bitmap和屏幕长宽比例
     * bitmap.width/bitmap.height 和 screenWidth/screenHeight 进行比较
     * 分三种情况处理
     * @param bitmapWidth 图片的宽
     * @param bitmapHeight 图片的高
     * @param screenWidth 屏幕的宽
     * @param screenHeight 屏幕的高
     * @return 数组二维参数为X，Y轴分别的比例
     */
    private fun getBitmapScreenRatio(bitmapWidth: Int, bitmapHeight: Int,
            screenWidth: Int, screenHeight: Int): Array<Double> {
        Logger.logInfo(TAG, "bitmapWidth:$bitmapWidth bitmapHeight:$bitmapHeight " +
                "screenWidth:$screenWidth screenHeight:$screenHeight")
        val bitmapWidthHeightRatio = DecimalUtil.divide(bitmapWidth.toDouble(),
            bitmapHeight.toDouble())
        val screenWidthHeightRatio =  DecimalUtil.divide(screenWidth.toDouble(),
            screenHeight.toDouble())
        val bitmapScreenHeightRatio = DecimalUtil.divide(bitmapHeight.toDouble(),
            screenHeight.toDouble())
        val bitmapScreenWidthRatio = DecimalUtil.divide(bitmapWidth.toDouble(),
            screenWidth.toDouble())
        // A bitmap no larger than the screen on either axis keeps scale 1. A relatively taller
        // bitmap (width/height ratio not above the screen's) that is at least as tall scales by
        // the height ratio. A relatively wider one that is at least as wide scales by the width
        // ratio. Both array slots always hold the same factor. Example: a 1080x4000 bitmap on a
        // 1080x2340 screen gives 0.27 ≤ 0.46 and 4000 ≥ 2340, so both axes use 4000/2340 ≈ 1.709.
        return when {
            bitmapWidth <= screenWidth && bitmapHeight <= screenHeight ->
                arrayOf(1.0, 1.0)
            bitmapWidthHeightRatio <= screenWidthHeightRatio && bitmapHeight >= screenHeight ->
                arrayOf(bitmapScreenHeightRatio, bitmapScreenHeightRatio)
            bitmapWidthHeightRatio >= screenWidthHeightRatio && bitmapWidth >= screenWidth ->
                arrayOf(bitmapScreenWidthRatio, bitmapScreenWidthRatio)
            else -> {
                Logger.logInfo(TAG, "other case")
                arrayOf(1.0, 1.0)
            }
        }
    }

    /**
     * 将手点位的坐标转换成为相对于bitmap中心点的坐标
     * @param activity 当前activity，用于判断是否是横屏还是竖屏状态
     * @param bitmap 图片，用于获取图片长宽，通过图片的长宽区分竖图 横图和正常的手机长宽比的图片
     * @param screenX 手点位x坐标
     * @param screenY 手点位y坐标
     * @return 分别为x和y轴经过转换后的点位
     */
    fun transformScreenToCenterBitmap(activity: Activity, bitmap: Bitmap?,
            screenX: Float, screenY: Float): Array<Int> {
        // A null or recycled bitmap yields (0, 0), the same value as a touch at the bitmap's
        // top-left corner.
        if (bitmap == null || bitmap.isRecycled) {
            Logger.logInfo(TAG, "transformScreenToCenterBitmap is not valid")
            return arrayOf(0, 0)
        }
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        var currentScreenWidth: Int
        var currentScreenHeight: Int
        // In landscape on a non-pad device, the real height is used as the width and the real
        // width as the height. Pads keep the values as read.
        val isCurrentActivityLandscape = ScreenUtil.isLandscape(activity) &&
                !ScreenUtil.isPad()
        Logger.logInfo(TAG, "isCurrentActivityLandscape:$isCurrentActivityLandscape")
        if (isCurrentActivityLandscape) {
            currentScreenWidth = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext())
            currentScreenHeight = ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext())
        } else {
            currentScreenWidth = ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext())
            currentScreenHeight = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext())
        }
        //正常bitmap直出
        return if (currentScreenHeight == bitmapHeight && currentScreenWidth == bitmapWidth) {
            arrayOf(screenX.toInt(), screenY.toInt())
        } else {
            val ratioArray = getBitmapScreenRatio(bitmapWidth,
                bitmapHeight, currentScreenWidth, currentScreenHeight)
            // Continuing the 1080x4000 example, a touch at y=2340 gives (2340 - 1170) * 1.709 ≈
            // 2000, plus 4000/2 = 4000, the bitmap's bottom edge. A touch at the screen centre
            // maps to (540, 2000).
            val resultX = DecimalUtil.multiply((screenX - currentScreenWidth /
                    CENTER_DIVIDER).toDouble(), ratioArray[0]) + bitmapWidth / CENTER_DIVIDER
            val resultY = DecimalUtil.multiply((screenY - currentScreenHeight /
                    CENTER_DIVIDER).toDouble(), ratioArray[1]) + bitmapHeight / CENTER_DIVIDER
            arrayOf(resultX.toInt(), resultY.toInt())
        }
    }
}
