package com.huawei.scanner.cameramodule.model

import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import app.log.Logger
import org.koin.core.component.KoinComponent

/**
 * Camera自动曝光调整类
 *
 */
class CameraAutomaticExposureAdjuster : KoinComponent {
    companion object {
        private const val TAG = "CameraLightAdjust"
    }

    /**
     * Changes and returns the same builder. Sets the AF trigger to idle and AF to
     * continuous-picture. CONTROL_MODE ends as 1 (auto), because the last set wins.
     */
    fun createResetCameraAeBuilder(builder: CaptureRequest.Builder): CaptureRequest.Builder {
        Logger.i(TAG, "resetLightRegion")
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0)
        builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
        builder.set(CaptureRequest.CONTROL_MODE, 0)
        builder.set(CaptureRequest.CONTROL_MODE, 1)
        return builder
    }
}
