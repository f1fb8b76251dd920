/*
 * Derives the QR scan region's size and top margin in pixels from the screen size. On a pad in
 * landscape, width and height are swapped, so the region is sized from the other screen side.
 */
package com.huawei.scanner.qrcodemodule.qrcode

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import kotlin.jvm.JvmStatic

/** qr code screenSizeUtil */
object QrCodeScreenSizeUtil {
    private const val QRCODE_SCAN_DP_THRESHOLD = 520
    private const val QRCODE_SCAN_MARGIN_TOP_REGION_RATIO = 0.2857F // 区域距离屏幕上边界的比例
    private const val QRCODE_SCAN_HALF_SCREEN_RATIO = 0.5F // 超过dp阈值时取屏幕的一半
    private const val QRCODE_SCAN_REGION_RATIO = 0.4286F // 二维码扫描区域占屏幕的比例

    /** 获取扫码区域距离顶部的高度 */
    @JvmStatic
    fun getQrScanMarginTopHeight(): Int {
        // The margin comes from the region height. For example, a height of 1002 gives 1002 ×
        // 0.2857 = 286 px.
        return (getQrScanRegionHeight() * QRCODE_SCAN_MARGIN_TOP_REGION_RATIO).toInt()
    }

    /** 获取二维码扫描区域宽度 */
    @JvmStatic
    fun getQrScanRegionWidth(): Int {
        val width = (if (ScreenUtil.isPad() && ScreenUtil.isLandscape())
            BaseAppUtil.getScreenSizeByLazy().height
        else BaseAppUtil.getScreenSizeByLazy().width).toFloat()
        // 目前设计不大于宽度1/2
        return if (ScreenUtil.px2dp(width) > QRCODE_SCAN_DP_THRESHOLD) {
            (width * QRCODE_SCAN_HALF_SCREEN_RATIO).toInt()
        } else width.toInt()
    }

    /** 获取二维码扫描区域高度 */
    @JvmStatic
    fun getQrScanRegionHeight(): Int {
        // For example, a screen height of 2340 px gives 2340 × 0.4286 = 1002 px.
        return ((if (ScreenUtil.isPad() && ScreenUtil.isLandscape())
            BaseAppUtil.getScreenSizeByLazy().width
        else BaseAppUtil.getScreenSizeByLazy().height) * QRCODE_SCAN_REGION_RATIO).toInt()
    }
}
