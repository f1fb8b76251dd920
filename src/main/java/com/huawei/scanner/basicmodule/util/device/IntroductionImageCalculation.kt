/*
 * Computes the pixel size of an illustration from the current window size. It first picks the
 * usable short side, which depends on whether a landscape layout is needed, then takes 80% of that
 * value rounded up.
 */
package com.huawei.scanner.basicmodule.util.device

import android.app.Activity
import app.log.Logger
import javax.inject.Inject
import kotlin.math.ceil
import kotlin.math.min

/**
 * 主界面检索区、条形码微文区插图尺寸计算
 */
class IntroductionImageCalculation @Inject constructor() {

    /**
     * 计算主界面检索区镜头插图/条形码微镜播动图尺寸
     * @param activity 当前activtiy
     * @return 获取插图尺寸
     */
    fun getImageCalcSize(activity: Activity?): Int {
        // A null activity yields 0 instead of a size.
        if (activity == null) {
            return 0
        }
        var imageBitmapSize = 0
        val rotatedWidth = ScreenUtil.getWindowWidth(activity)
        val rotatedHeight = ScreenUtil.getWindowHeight(activity)
        Logger.logInfo(TAG, "rotated Width：" +
                "$rotatedWidth" +
                "rotated Height：$rotatedHeight")
        // Landscape example: a 2000x1000 px window whose 96 dp margin converts to 288 px leaves
        // 1712 px. 0.4 times 1712 is 684.8, which rounds up to 685, and the minimum with the
        // height of 1000 keeps 685.
        val shortSideSize = if (ScreenUtil.isNeedLandLayout(activity)) {
            val deleteMarginSize = rotatedWidth - ScreenUtil.dp2Px(
                    MARGIN_START_AND_END)
            Logger.logInfo(TAG, "lastSize：$deleteMarginSize")
            // 横屏状态下，插图最大能用的宽度 = min（屏幕高度, ceil（40%(ILLUSTRATION_ZONE_LANDSCAPE_RATE) * 去除边距后的宽度））
            min(rotatedHeight,  ceil(ILLUSTRATION_ZONE_LANDSCAPE_RATE.toFloat() * deleteMarginSize)
                    .toFloat().toInt())
        } else {
            // Portrait takes half the height by integer division, capped by the width. For a
            // 1080x2340 window this gives min(1080, 1170) = 1080.
            min(rotatedWidth, rotatedHeight / HALF_OF_SCREEN)
        }
        Logger.logInfo(TAG, "shortSideSize:$shortSideSize")
        // 图片初步尺寸等于= 宽/高（取短边）* 80%
        imageBitmapSize = ceil((shortSideSize * ILLUSTRATION_IMAGE_RATE))
            .toInt()
        Logger.logInfo(TAG, "calc image size:$imageBitmapSize")
        return imageBitmapSize
    }

    companion object {

        private const val TAG = "IntroductionImageCalculation"

        /**
         * 竖屏时插图区最多占屏幕高度的一半
         */
        const val HALF_OF_SCREEN = 2

        /**
         * 插图图片占插图区的80%
         */
        const val ILLUSTRATION_IMAGE_RATE = 0.8

        /**
         * 插图区每个item占每行的40%(包含插图和文字)
         */
        const val ILLUSTRATION_ZONE_LANDSCAPE_RATE = 0.4

        /**
         * 横屏时左右两侧边距之和（dp）
         */
        const val MARGIN_START_AND_END = 96f

        /**
         * 插图区每个item占每行的60%(包含插图和文字)
         */
        const val NOT_ILLUSTRATION_ZONE_LANDSCAPE_RATE = 0.6

        /**
         * 设置页面插图所占的百分比
         */
        const val SETTING_IMG_RESOURCE_RATE = 0.8

        /**
         * 横屏时设置页面插图所占的百分比
         */
        const val SETTING_IMG_RESOURCE_RATE_LAND = 0.4f
    }
}
