/*
 * Low-power tap-to-shoot variant that inherits capture, takePicture and image conversion unchanged
 * but leaves out the 1080p stream. Only the preview surface becomes a request target, and the
 * session gets only the preview and picture configurations.
 */
package com.huawei.scanner.cameramodule.model

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.view.Surface
import app.log.Logger

/**
 * 用于点击拍摄来源的低能耗模式拍照
 */
class CaptureFromTakingPictureSourceLite(previewRequestBuilder: CaptureRequest.Builder?) :
    CaptureFromTakingPictureSource(previewRequestBuilder) {
    companion object {
        private const val TAG: String = "CaptureFromTakingPictureSourceLite"
    }

    override fun cameraBuilderAddTarget(
        previewSurface: Surface?,
        stream1080pSurface: Surface?,
        stream720pSurface: Surface?
    ) {
        Logger.logInfo(TAG, "cameraBuilderAddTarget")
        if (previewSurface != null) {
            previewRequestBuilder?.addTarget(previewSurface)
        }
    }

    override fun generateConfig(
        previewConfig: OutputConfiguration?,
        stream1080pConfig: OutputConfiguration?,
        stream720pConfig: OutputConfiguration?,
        pictureConfig: OutputConfiguration?
    ): List<OutputConfiguration?> {
        Logger.logInfo(TAG, "generateConfig")
        val surfaces: MutableList<OutputConfiguration?> = ArrayList()
        // The list always has two entries, preview then picture, and keeps nulls; both stream
        // configurations are ignored.
        surfaces.add(previewConfig)
        surfaces.add(pictureConfig)

        return surfaces
    }
}
