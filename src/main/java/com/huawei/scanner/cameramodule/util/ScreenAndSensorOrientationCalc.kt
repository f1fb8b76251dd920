/*
 * Computes the rotation to store with a captured JPEG from the camera's sensor orientation and
 * facing and the device orientation reported by an OrientationEventListener.
 */
package com.huawei.scanner.cameramodule.util

import android.hardware.camera2.CameraCharacteristics
import android.view.OrientationEventListener
import app.log.Logger

/**
 * 预览方向即相机传感器方向计算类
 */
class ScreenAndSensorOrientationCalc {

    /**
     * 计算图片的旋转角度
     *
     * @param cameraCharacteristics 相机参数
     * @param deviceOrientation 屏幕方向
     * @return 旋转角度
     */
    fun getJpegOrientation(cameraCharacteristics: CameraCharacteristics, deviceOrientation: Int): Int {
        Logger.i(TAG, "deviceOrientation:$deviceOrientation")
        // 当值为 -1 或 0 时不旋转
        if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN || deviceOrientation == 0) {
            return 0
        }
        // 获取前置/后置摄像头的传感器方向角度
        val sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val isFrontFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) ==
            CameraCharacteristics.LENS_FACING_FRONT
        // Rounds to the nearest multiple of 90: 44 gives 0, 100 gives 90, and 330 gives 360.
        var roundedOrientation = (deviceOrientation + 45) / 90 * 90
        if (isFrontFacing) {
            roundedOrientation = -roundedOrientation
        }
        // Adding 360 keeps the sum non-negative for front cameras. A front sensor at 270 with
        // device 90 gives (270 - 90 + 360) % 360 = 180, and a back sensor at 90 with device 270
        // gives 0.
        val jpegOrientation = (sensorOrientation + roundedOrientation + 360) % 360
        Logger.i(TAG, "bitmap rotation angle:$jpegOrientation")
        return jpegOrientation
    }

    companion object {
        // Log标识
        private const val TAG = "ScreenAndSensorOrientationCalc"
    }
}
