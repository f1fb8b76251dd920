package com.huawei.scanner.cameramodule.model

import android.graphics.SurfaceTexture
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.view.Surface
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil
import com.huawei.scanner.hivisioncommon.camera.CameraConfig

/**
 * add target and OutputConfiguration
 */
class SurfaceConfigHelper(private val config: CameraConfig) {
    /**
     * stream 1080p or 720P or picture used.
     *
     * @param builder CaptureRequest.Builder
     * @param previewSurface previewSurface
     * @param stream1080pSurface stream1080pSurface O 1080p stream
     * @param stream720pSurface stream720pSurface O 720p stream
     */
    fun addTarget(
        builder: CaptureRequest.Builder?,
        previewSurface: Surface?,
        stream1080pSurface: Surface?,
        stream720pSurface: Surface?
    ) {
        // The preview surface is added whenever present. A stream surface is added only if it is
        // non-null and its config flag is set. A null builder makes this a no-op.
        if (previewSurface != null) {
            builder?.addTarget(previewSurface)
        }
        if (stream1080pSurface != null && config.hasUsedStream1080P) {
            builder?.addTarget(stream1080pSurface)
        }
        if (stream720pSurface != null && config.hasUsedStream720P) {
            builder?.addTarget(stream720pSurface)
        }
    }

    /**
     * generate outputConfiguration list
     *
     * @param previewSurface previewSurface
     * @param stream1080pSurface stream1080pSurface O 1080p stream
     * @param stream720pSurface stream720pSurface O 720p stream
     * @param pictureSurface pictureSurface
     * @return OutputConfiguration List
     */
    fun generateConfig(
        previewSurface: Surface?,
        stream1080pSurface: Surface?,
        stream720pSurface: Surface?,
        pictureSurface: Surface?
    ): List<OutputConfiguration> {
        // The result never holds nulls and may be empty. Order is preview, 1080p, 720p, then
        // picture.
        val outputConfigs = arrayListOf<OutputConfiguration>()
        if (previewSurface != null) {
            // This configuration is built from a size and the SurfaceTexture class, using the
            // optimal preview size. The surface is added to it afterwards.
            val previewOutputConfigurations = OutputConfiguration(CameraSizeUtil.optimalPreviewSize, SurfaceTexture::class.java)
            previewOutputConfigurations.addSurface(previewSurface)
            outputConfigs.add(previewOutputConfigurations)
        }
        if (config.hasUsedStream1080P && stream1080pSurface != null) {
            val stream1080pOutputConfigurations = OutputConfiguration(stream1080pSurface)
            outputConfigs.add(stream1080pOutputConfigurations)
        }
        if (config.hasUsedStream720P && stream720pSurface != null) {
            val stream720pOutputConfigurations = OutputConfiguration(stream720pSurface)
            outputConfigs.add(stream720pOutputConfigurations)
        }
        // The picture surface is configured only when hasUsedPictureStream is set.
        if (config.hasUsedPictureStream && pictureSurface != null) {
            val pictureOutputConfigurations = OutputConfiguration(pictureSurface)
            outputConfigs.add(pictureOutputConfigurations)
        }
        return outputConfigs
    }
}
