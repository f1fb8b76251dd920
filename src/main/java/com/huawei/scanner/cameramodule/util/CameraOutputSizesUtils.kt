/*
 * Chooses a camera output size that matches the aspect ratio of a requested default size and is as
 * close to it in width as possible. Both public overloads query the stream configuration map, by
 * image format or by output class, and hand the listed sizes to the array-based getFitSize. The
 * default size is returned when the map or its size list is null, or when no listed size matches.
 */
package com.huawei.scanner.cameramodule.util

import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import app.log.Logger
import kotlin.math.abs

/**
 * 相机输出分辨率类
 */
object CameraOutputSizesUtils {
    const val TAG = "CameraOutputSizesUtils"

    private const val MIN_SUPPORT_PIXEL = 1000

    /**
     * 寻找屏幕比例接近的最小差值
     */
    private const val MIN_DIFF_RATE = 0.1F

    /**
     * 获取最佳拍照分辨率
     */
    @JvmStatic
    fun getBestSize(
            cameraCharacteristics: CameraCharacteristics,
            defPictureSize: Size,
            format: Int
    ): Size {
        return getFitSize<Any>(defPictureSize, cameraCharacteristics, format = format)
    }

    /**
     * 获取最佳拍照分辨率
     */
    @JvmStatic
    fun <T> getBestSize(
            cameraCharacteristics: CameraCharacteristics,
            defPictureSize: Size,
            klass: Class<T>
    ): Size {
        return getFitSize(defPictureSize, cameraCharacteristics, klass = klass)
    }

    /**
     * 获取最适合分辨率，找不到时返回默认分辨率
     */
    private fun <T> getFitSize(defPictureSize: Size, cameraCharacteristics: CameraCharacteristics,
            format: Int? = null, klass: Class<T>? = null): Size {
        val map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        // format is checked first, so when both are given, klass is ignored.
        val fitSize = when {
            format != null -> map?.getOutputSizes(format)
            klass != null -> map?.getOutputSizes(klass)
            else -> null
        }?.let {
            getFitSize(it, defPictureSize)
        } ?: defPictureSize
        return fitSize
    }

    /**
     * 计算合适的分辨率
     */
    private fun getFitSize(sizes: Array<Size>, defPictureSize: Size): Size? {
        val aspectRatio = defPictureSize.width.toFloat() / defPictureSize.height
        var fitSize: Size? = null
        var min = Int.MAX_VALUE

        var fitSizeLow: Size? = null
        var minLow = Int.MAX_VALUE
        // Sizes within 0.1 of the target ratio feed two candidates: the closest width among sizes
        // at least 1000 wide, and the closest width of any size. Strict < keeps the first of equal
        // diffs. For a 640x480 default with 1280x960 and 800x600 listed, fitSize is 1280x960 (diff
        // 640) and fitSizeLow is 800x600 (diff 160), so 1280x960 is returned.
        sizes.forEach {
            val sizeRatio = it.width.toFloat() / it.height
            if (abs(aspectRatio - sizeRatio) < MIN_DIFF_RATE) {
                val diff = abs(it.width - defPictureSize.width)
                if (diff < min && it.width >= MIN_SUPPORT_PIXEL) {
                    fitSize = it
                    min = diff
                }
                if (diff < minLow) {
                    fitSizeLow = it
                    minLow = diff
                }
            }
        }
        Logger.i(TAG, "defPictureSize:" + defPictureSize.width + "*" + defPictureSize.height
                + " fitSize:" + fitSize?.width + "*" + fitSize?.height
                + " fitSizeLow:" + fitSizeLow?.width + "*" + fitSizeLow?.height
        )
        return fitSize ?: fitSizeLow
    }
}
