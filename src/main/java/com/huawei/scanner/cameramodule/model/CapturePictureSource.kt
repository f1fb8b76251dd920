package com.huawei.scanner.cameramodule.model

import android.graphics.Bitmap
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.OutputConfiguration
import android.media.Image
import android.os.Looper
import android.view.Surface
import com.huawei.scanner.hivisioncommon.camera.PictureCallback

/**
 * 拍照接口类
 */
interface CapturePictureSource {
    /**
     * cameraBuilderAddTarget
     *
     * @param previewSurface previewSurface
     * @param stream1080pSurface stream1080pSurface
     * @param stream720pSurface stream720pSurface
     */
    fun cameraBuilderAddTarget(
        previewSurface: Surface?,
        stream1080pSurface: Surface?,
        stream720pSurface: Surface?
    )

    /**
     * capture
     *
     * @param device device
     * @param cameraApiImpl cameraApiImpl
     */
    fun capture(cameraApiImpl: CameraApiImpl, device: CameraDevice?)

    /**
     * generateConfig
     *
     * @param previewConfig previewConfig
     * @param stream1080pConfig stream1080pConfig
     * @param stream720pConfig stream720pConfig
     * @param pictureConfig pictureConfig
     */
    fun generateConfig(
        previewConfig: OutputConfiguration?,
        stream1080pConfig: OutputConfiguration?,
        stream720pConfig: OutputConfiguration?,
        pictureConfig: OutputConfiguration?
    ) : List<OutputConfiguration?>?


    /**
     * takePicture
     *
     * @param cameraApiImpl cameraApiImpl
     * @param looper handleLooper
     * @param pictureCallback pictureCallback
     */
    fun takePicture(cameraApiImpl: CameraApiImpl, looper: Looper?, pictureCallback: PictureCallback?)

    /**
     * onImageAvailableExtraJob
     *
     * @param cameraApiImpl cameraApiImpl
     * @param image image
     */
    fun onImageAvailableExtraJob(cameraApiImpl: CameraApiImpl, image: Image?)

    /**
     * transferImageToBytes
     *
     * @param image image
     * @param angle angle
     */
    fun transferImageToBytes(image: Image, angle: Int = 0): Bitmap?
}
