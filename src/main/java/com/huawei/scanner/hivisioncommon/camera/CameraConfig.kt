/*
 * Holds the stream sizes, stream-usage flags and zoom value for one camera setup. It is built by
 * chaining setters that each change this object and return it. No method clears a flag, so a
 * config only gains streams. validate() rejects a setup that uses the picture, 1080P and 720P
 * streams together. defaultCameraConfig() shows the usual order, with validate() called last.
 */
package com.huawei.scanner.hivisioncommon.camera

import android.util.Size
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil

/**
 * Camera配置类
 *
 */
class CameraConfig {

    /**
     * 获取智慧视觉主流分辨率
     *
     * @return 智慧视觉主流分辨率
     */
    var imageStreamSize: Size = Size(1440, 1080)
        private set

    /**
     * 获取预览流分辨率
     *
     * @return 预览流分辨率
     */
    var previewStreamSize: Size = Size(1440, 1080)
        private set

    /**
     * 获取拍照流分辨率
     *
     * @return 拍照流分辨率
     */
    var pictureStreamSize: Size = Size(1440, 1080)
        private set

    /**
     * 是否需要为拍照流宽高裁剪适配相机流程
     *
     * @return 是否需要
     */
    var isNeedCutOfCamera = false
        /**
         * Only setIsNeedCutOfCamera() sets this, and it takes no argument, so once true the flag
         * stays true.
         */
        private set

    /**
     * 是否使用了拍照流
     *
     * @return true使用了
     */
    var hasUsedPictureStream = false
        /**
         * Set by configPictureStream(). Together with the 1080P and 720P flags, it decides whether
         * validate() throws.
         */
        private set

    /**
     * 是否使用了轻量级拍照流
     *
     * @return true使用了
     */
    var hasUsedPictureStreamLite = false
        private set

    /**
     * 是否使用了1080P的预览流
     *
     * @return true使用了
     */
    var hasUsedStream1080P = false
        private set

    /**
     * 是否使用了720P的预览流
     *
     * @return true使用了
     */
    var hasUsedStream720P = false
        private set

    /**
     * 获取当前相机Zoom值
     *
     * @return Zoom值
     */
    var zoomValue = 1.0f
        private set

    /**
     * The printed form leaves out isNeedCutOfCamera and zoomValue.
     */
    override fun toString(): String {
        return "CameraConfig(imageStreamSize=$imageStreamSize, previewStreamSize=$previewStreamSize, pictureStreamSize=$pictureStreamSize, hasUsedStream1080P=$hasUsedStream1080P, hasUsedStream720P=$hasUsedStream720P, hasUsedPictureStream=$hasUsedPictureStream, hasUsedPictureStreamLite=$hasUsedPictureStreamLite)"
    }

    /**
     * 设置智慧视觉主流分辨率
     *
     * @param size 新的分辨率
     * @return 当前类对象
     */
    fun setImageStreamSize(size: Size): CameraConfig {
        this.imageStreamSize = size
        return this
    }

    /**
     * 设置预览流分辨率
     *
     * @param size 新的分辨率
     * @return 当前类对象
     */
    fun setPreviewStreamSize(size: Size): CameraConfig {
        this.previewStreamSize = size
        return this
    }

    /**
     * 设置拍照流分辨率
     *
     * @param size 新的分辨率
     * @return 当前类对象
     */
    fun setPictureStreamSize(size: Size): CameraConfig {
        this.pictureStreamSize = size
        return this
    }

    /**
     * 设置是否需要为拍照流宽高裁剪适配
     *
     * @return 当前类对象
     */
    fun setIsNeedCutOfCamera(): CameraConfig {
        isNeedCutOfCamera = true
        return this
    }

    /**
     * 设置拍照流状态
     *
     * @return 当前类对象
     */
    fun configPictureStream(): CameraConfig {
        hasUsedPictureStream = true
        return this
    }

    /**
     * 设置轻量级拍照流状态
     *
     * @return 当前类对象
     */
    fun configPictureStreamLite(): CameraConfig {
        hasUsedPictureStreamLite = true
        return this
    }

    /**
     * 设置1080P预览流状态
     *
     * @return 当前类对象
     */
    fun configStream1080P(): CameraConfig {
        hasUsedStream1080P = true
        return this
    }

    /**
     * 设置720P预览流状态
     *
     * @return 当前类对象
     */
    fun configStream720P(): CameraConfig {
        hasUsedStream720P = true
        return this
    }

    /**
     * 设置zoom值
     *
     * @return 当前类对象
     */
    fun setZoomValue(value: Float): CameraConfig {
        zoomValue = value
        return this
    }

    /**
     * True only when the picture, 1080P and 720P flags are all set. The lite picture stream is not
     * counted, so picture-lite plus both preview streams still passes.
     */
    private fun useAllStreams(): Boolean {
        return hasUsedPictureStream && hasUsedStream1080P && hasUsedStream720P
    }

    /**
     * 结果校验
     *
     * @return 本类对象
     */
    fun validate(): CameraConfig {
        // Throws IllegalArgumentException rather than returning a result, so a bad chain fails at
        // once. Returning this lets validate() end a setter chain.
        if (useAllStreams()) {
            throw IllegalArgumentException("CameraConfig validate failed for use all streams!")
        }
        return this
    }

    /**
     * Compares the three sizes and all five flags but not zoomValue, so configs that differ only
     * in zoom are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Checking javaClass sends null and other types to false before the cast below.
        if (javaClass != other?.javaClass) return false

        other as CameraConfig

        if (imageStreamSize != other.imageStreamSize) return false
        if (previewStreamSize != other.previewStreamSize) return false
        if (pictureStreamSize != other.pictureStreamSize) return false
        if (hasUsedStream1080P != other.hasUsedStream1080P) return false
        if (hasUsedStream720P != other.hasUsedStream720P) return false
        if (hasUsedPictureStream != other.hasUsedPictureStream) return false
        if (hasUsedPictureStreamLite != other.hasUsedPictureStreamLite) return false
        if (isNeedCutOfCamera != other.isNeedCutOfCamera) return false
        return true
    }

    /**
     * Mixes the same eight fields as equals with the multiply-by-31 scheme, so equal configs
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = imageStreamSize.hashCode()
        result = 31 * result + previewStreamSize.hashCode()
        result = 31 * result + pictureStreamSize.hashCode()
        result = 31 * result + hasUsedStream1080P.hashCode()
        result = 31 * result + hasUsedStream720P.hashCode()
        result = 31 * result + hasUsedPictureStream.hashCode()
        result = 31 * result + hasUsedPictureStreamLite.hashCode()
        result = 31 * result + isNeedCutOfCamera.hashCode()
        return result
    }

    companion object {
        private const val TAG = "CameraConfig"

        /**
         * 默认的Camera配置
         * 1. 720P预览流
         * 2. 预览流、主流都用标准4：3分辨率
         * 3. 不需要照片流
         * 4. 需要为拍照流宽高裁剪适配相机流程
         *
         * @return 默认的Camera配置
         */
        @JvmStatic
        fun defaultCameraConfig(): CameraConfig {
            // Sets only the 720P flag, so validate() cannot throw here. Preview and image streams
            // get CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080, and the picture stream keeps its
            // 1440×1080 default.
            return CameraConfig()
                .configStream720P()
                .setPreviewStreamSize(CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080)
                .setImageStreamSize(CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080)
                .setIsNeedCutOfCamera()
                .validate()
        }
    }
}
