/*
 * Classifies a bitmap as a long screenshot from its height-to-width ratio and stores the result in
 * the object-wide isLongScreenShot flag rather than returning it. Each call overwrites the flag,
 * and a null, empty or zero-sized bitmap sets it to false.
 */
package com.huawei.scanner.basicmodule.util.picture

import android.graphics.Bitmap

import java.math.BigDecimal

object ScreenShotInfoHelper {
    // 截屏长图高宽比的预置值2.5，若大于该值，则截屏为长图，举例：1242*2736（高宽比2.2037037037037037）非长图；1:8的长图（高宽比8）
    private val COMMON_LONG_SCREENSHOT_IMAGE_LENGTH_WIDTH_RATIO = BigDecimal(2.5)

    // 聊天情况特殊的高宽比上限20，超过20算异常
    private val CHAT_LONG_SCREENSHOT_IMAGE_LENGTH_WIDTH_RATIO = BigDecimal(20)

    /**
     * Process-wide state in this singleton; it holds the outcome of the latest
     * isLongScreenShotForReport call.
     */
    var isLongScreenShot : Boolean = false

    var alreadyGetResult : Boolean = false

    /**
     * 判断初次扫描的图片是否为长图
     *
     * @param bitmap 扫描的图片Bitmap
     */
    fun isLongScreenShotForReport(bitmap: Bitmap?) {
        // bitmap异常则直接赋值false；
        if (bitmap == null || BitmapUtil.isEmptyBitmap(bitmap)) {
            this.isLongScreenShot = false
            return
        }
        // bitmap长宽有为0的，也直接赋值false；
        if (bitmap?.width == 0 || bitmap?.height == 0) {
            this.isLongScreenShot = false
            return
        }
        val imageRatio : BigDecimal? = bitmap?.let {
            // Rounds to one decimal with mode 4, BigDecimal's ROUND_HALF_UP. Example: 2540x1000
            // gives 2.54, which rounds to 2.5 and so is not long, while 2600x1000 gives 2.6.
            BigDecimal(it.height).divide(BigDecimal(it.width), 1, 4)
        }
        if (imageRatio == null) {
            return
        }
        // Both bounds are strict, so ratios rounding to exactly 2.5 or 20.0 are not long
        // screenshots.
        this.isLongScreenShot = imageRatio.compareTo(COMMON_LONG_SCREENSHOT_IMAGE_LENGTH_WIDTH_RATIO) > 0
                && imageRatio.compareTo(CHAT_LONG_SCREENSHOT_IMAGE_LENGTH_WIDTH_RATIO) < 0
        return
    }
}
