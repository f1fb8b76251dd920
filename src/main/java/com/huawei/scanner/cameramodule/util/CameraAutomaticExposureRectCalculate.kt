/*
 * Maps an exposure area given in preview or screen coordinates onto sensor pixel coordinates.
 * getAdjustAeRegion reads the screen size and asks getPreviewToSensorScale for one ratio that
 * scales both axes. It then shifts by the caller's offsets and by a vertical margin that centres a
 * 4:3 crop inside the sensor. In portrait it swaps the axes so the result lines up with the
 * sensor's landscape layout. The current orientation is read from OrientationController on every
 * call, and each step logs through Logger.
 */
package com.huawei.scanner.cameramodule.util

import android.content.res.Configuration
import android.graphics.Rect
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil
import app.log.Logger

/**
 * 预览框坐标转化为sensor下ae区域
 */
class CameraAutomaticExposureRectCalculate {

    /**
     * Picks the screen length that spans the sensor width and returns the sensor width divided by
     * it. Portrait with offsetX <= offsetY uses 1440 * screenWidth / 1080; for example,
     * screenWidth 1080 gives 1440, and a 4000-pixel-wide sensor gives a ratio of about 2.78.
     * Portrait with offsetX > offsetY uses screenHeight, and landscape mirrors this with the test
     * reversed.
     */
    private fun getPreviewToSensorScale(offsetX: Int, offsetY: Int, sensorArrayRect: Rect?,
            screenWidth: Int, screenHeight: Int): Float {
        val previewSize = CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080
        val previewWidth = previewSize.width
        val previewHeight = previewSize.height
        val sensorWidth: Int
        val sensorHeight: Int
        if (sensorArrayRect == null) {
            return 1f
        }
        // 先计算sensor像素与preview像素的比例
        return if (OrientationController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (offsetX > offsetY) {
                sensorWidth = sensorArrayRect.width()
                sensorHeight = screenHeight
            } else {
                sensorWidth = sensorArrayRect.width()
                sensorHeight = previewWidth * screenWidth / previewHeight
            }
            sensorWidth.toFloat() / sensorHeight.toFloat()
        } else {
            if (offsetX <= offsetY) {
                sensorWidth = sensorArrayRect.width()
                sensorHeight = screenWidth
            } else {
                sensorWidth = sensorArrayRect.width()
                sensorHeight = previewWidth * screenHeight / previewHeight
            }
            sensorWidth.toFloat() / sensorHeight.toFloat()
        }
    }

    /**
     * 预览框坐标转化为sensor下ae区域
     *
     * @param sensorArrayRect sensor裁剪区域
     * @param calculateRect 预览框区域
     * @param offsetX 横向偏移
     * @param offsetY 纵向偏移
     */
    fun getAdjustAeRegion(sensorArrayRect: Rect, calculateRect: Rect, offsetX: Int,
            offsetY: Int): Rect {
        return try {
            Logger.i(TAG, "offsetX:$offsetX" + "offsetY:$offsetY")
            val sensorWidth = sensorArrayRect.width()
            val sensorHeight = sensorArrayRect.height()
            Logger.i(TAG, "sensorWidth:$sensorWidth" + "sensorHeight:$sensorHeight")
            val screenWidth = BaseAppUtil.getRealScreenWidthByLazy()
            val screenHeight = BaseAppUtil.getRealScreenHeightByLazy()
            Logger.i(TAG, "screenWidth:$screenWidth" + "screenHeight:$screenHeight")
            val previewToSensorRatio = getPreviewToSensorScale(offsetX, offsetY, sensorArrayRect,
                    screenWidth, screenHeight)
            // 根据比例以及偏移量调整ae区域
            val left = (calculateRect.left + offsetX) * previewToSensorRatio
            // Widths and heights are scaled by the same ratio as the edges; for example, left 100
            // with offsetX 20 and ratio 2.5 gives 300.
            val width = (calculateRect.right - calculateRect.left) * previewToSensorRatio
            val top = (calculateRect.top + offsetY) * previewToSensorRatio
            val height = (calculateRect.bottom - calculateRect.top) * previewToSensorRatio
            // sensor像素点比preview大小高度，计算实际大小
            val previewSize = CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080
            // Integer arithmetic, so the multiplication comes before the division. For a
            // 4000x3000 sensor and a 1440x1080 preview: 4000 * 1080 = 4320000, / 1440 = 3000, (3000 -
            // 3000) / 2 = 0.
            val offset = (sensorHeight - sensorWidth * previewSize.height / previewSize.width) / HALF_VALUE
            val marginTop: Float
            val marginBottom: Float
            val marginLeft: Float
            val marginRight: Float
            val resultRect: Rect
            if (OrientationController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                marginTop = top
                marginBottom = top + height
                // 竖屏时横向位置从屏幕右侧起算
                val aeLeft = (previewToSensorRatio * (screenWidth - calculateRect.right + offsetX)).toInt() + offset
                // Rect takes left, top, right, bottom. The preview's vertical range therefore
                // becomes the sensor's horizontal range, and the horizontal range, measured from
                // the right screen edge, becomes the vertical range, shifted by offset.
                resultRect = Rect(marginTop.toInt(), aeLeft, marginBottom.toInt(), (aeLeft + width).toInt())
            } else {
                marginLeft = left
                marginRight = left + width
                // In landscape only the vertical edges get the crop margin; a 4000x3200 sensor
                // gives offset (3200 - 3000) / 2 = 100.
                marginBottom = (top + offset) + height
                resultRect = Rect(marginLeft.toInt(), top.toInt() + offset, marginRight.toInt(), marginBottom.toInt())
            }
            Logger.i(TAG, "ae rect:$resultRect")
            resultRect
        } catch (e: IllegalArgumentException) {
            Logger.i(TAG, "IllegalArgumentException")
            Rect()
        }
    }

    companion object {
        private const val TAG = "CameraLightRectCal"

        private const val HALF_VALUE = 2
    }
}
