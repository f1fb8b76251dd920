/*
 * Adjusts code-position rectangles between camera bitmap coordinates and the screen.
 * getPointMappingValue rotates each rectangle into portrait coordinates when the app is not in
 * portrait, unless the image is a third-party one. removeOutScreenQrCode then drops codes outside
 * the part of the bitmap that the screen shows. The object keeps no state: it reads orientation
 * and screen size on each call. The mapping and offset methods change the CodeScanInfo objects
 * they are given in place.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import app.log.Logger
import app.util.ScreenSizeUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus

/**
 * 扫码码点映射器负责进行横竖屏转换
 *
 */
object BitmapPointMapper {

    private const val HALF_VALUE = 2
    private const val TAG = "BitmapPointMapper"

    /**
     * When not in portrait, the rectangle is rotated using the passed extent. With width 1000,
     * (100,200,300,400) becomes (200,700,400,900): left=top, top=width-right, right=bottom,
     * bottom=width-left.
     */
    private fun getConvertRect(rect: Rect, width: Int, isThirdImage: Boolean): Rect {
        if (isThirdImage) {
            return rect
        }
        return if (OrientationController.getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            Rect(rect.top, width - rect.right, rect.bottom, width - rect.left)
        } else {
            rect
        }
    }

    private fun mappingPoint(
        preCodeScanInfo: CodeScanInfo,
        bitmap: Bitmap,
        isThirdImage: Boolean
    ): CodeScanInfo {
        // There is no copy, so the caller's list items are changed too, and the returned object is
        // the same instance.
        val scanInfo = preCodeScanInfo
        // 没有位置信息时使用整张bitmap的区域
        val posRect = scanInfo.positionRect
            ?: Rect(0, 0, bitmap.width, bitmap.height)
        // The bitmap height is the extent used to flip the coordinate during rotation.
        scanInfo.positionRect = getConvertRect(posRect, bitmap.height, isThirdImage)
        return scanInfo
    }

    /**
     * 转换扫码结果中的矩形至原图中的位置
     *
     * @param result 扫码结果
     * @param bitmap 全黑框bitmap
     * @return 位置信息转换后的扫码结果
     */
    fun convertScanResultRectWhenBitmapAddedBlackPadding(
        result: CodeScanResult?,
        bitmap: Bitmap?
    ): CodeScanResult? {
        // The input comes back unchanged, not null, so callers can use the return value either
        // way.
        if (bitmap == null || bitmap.isRecycled || result == null) {
            Logger.error(TAG, "cannot do convert as input has null")
            return result
        }
        // 获取屏幕真实宽高
        val realDisplayWidth = ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext())
        val realDisplayHeight = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext())
        // 获取全黑框的宽高
        val addedBlackRectWidth = bitmap.width
        val addedBlackRectHeight = bitmap.height
        // 将全黑框中的坐标转化为黑框位于屏幕中心时的坐标
        result.codeScanInfo.forEach {
            val positionRect = it.positionRect ?: return@forEach
            // The halves are truncated separately. With a 1080x2340 display and a 1080x1080
            // bitmap, xTranslate=0 and yTranslate=1170-540=630.
            val xTranslate = realDisplayWidth / HALF_VALUE - addedBlackRectWidth / HALF_VALUE
            val yTranslate = realDisplayHeight / HALF_VALUE - addedBlackRectHeight / HALF_VALUE
            it.positionRect = Rect(
                positionRect.left + xTranslate,
                positionRect.top + yTranslate,
                positionRect.right + xTranslate,
                positionRect.bottom + yTranslate
            )
        }
        return result
    }

    /**
     * 获取bitmap到屏幕的缩放系数
     *
     * @param context context
     * @param bitmap bitmap
     * @return 缩放系数
     */
    fun getBitmapToScreenScale(context: Context, bitmap: Bitmap): Float {
        val bitmapRatio = bitmap.width / bitmap.height.toFloat()
        val (screenWidth, screenHeight) = ScreenSizeUtil.getScreenSize(context)
        // Chooses the larger scale so the bitmap covers the screen. For a 1000x1000 bitmap on a
        // 1080x2340 screen, 0.46<1 gives 2340/1000=2.34.
        return if (screenWidth / screenHeight.toFloat() < bitmapRatio) {
            screenHeight / bitmap.height.toFloat()
        } else {
            screenWidth / bitmap.width.toFloat()
        }
    }

    fun getPointMappingValue(
        codeScanInfoList: MutableList<CodeScanInfo>,
        bitmap: Bitmap,
        codeScanStatus: CodeScanStatus
    ): ArrayList<CodeScanInfo> {
        // 横竖屏转换处理
        val mappingResult = ArrayList<CodeScanInfo>()
        codeScanInfoList.forEach {
            mappingResult.add(mappingPoint(it, bitmap, codeScanStatus.isThirdImage))
        }
        return mappingResult
    }

    /**
     * 移除bitmap所能覆盖的屏幕部分之外的码
     *
     * @param bitmap 摄像头照片
     * @param mappingResult 映射结果
     */
    fun removeOutScreenQrCode(bitmap: Bitmap, mappingResult: ArrayList<CodeScanInfo>) {

        val context = BaseAppUtil.getContext()
        val screenSize = ScreenSizeUtil.getScreenSize(context)
        // Despite its name, this holds the screen's width-to-height ratio.
        val bitmapScreenRatio = screenSize.first.toFloat() / screenSize.second.toFloat()

        val screenRect: Rect

        // screenRect is the largest region anchored at the top-left that has the screen's aspect.
        // For a 1000x1000 bitmap and a ratio of 0.5, it is (0,0,500,1000).
        if (bitmapScreenRatio > (bitmap.width.toFloat() / bitmap.height.toFloat())) {
            screenRect = Rect(0, 0, bitmap.width, (bitmap.width / bitmapScreenRatio).toInt())
        } else {
            screenRect = Rect(0, 0, (bitmap.height * bitmapScreenRatio).toInt(), bitmap.height)
        }

        // Walking backwards keeps removeAt from shifting indices that are not yet visited. Only
        // rectangles fully inside screenRect survive, and items without a rectangle are kept.
        for (index in mappingResult.indices.reversed()) {
            val resultItem = mappingResult[index]
            val resultItemRect: Rect = resultItem.positionRect ?: continue
            if (!screenRect.contains(resultItemRect)) {
                Logger.logInfo(TAG, "mappingResult remove:$resultItemRect")
                mappingResult.removeAt(index)
            }
        }
    }
}
