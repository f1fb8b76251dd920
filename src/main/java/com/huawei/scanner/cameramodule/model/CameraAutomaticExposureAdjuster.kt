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
     * continuous-picture. CONTROL_MODE ends as CONTROL_MODE_AUTO, because the last set wins.
     */
    fun createResetCameraAeBuilder(builder: CaptureRequest.Builder): CaptureRequest.Builder {
        Logger.i(TAG, "resetLightRegion")
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
        builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_OFF)
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
        return builder
    }
}
