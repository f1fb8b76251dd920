/*
 * Logs camera2 capture events for a picture request: the autofocus state when a capture completes
 * and a debug line for each partial result. It has no other effect on the session.
 */
package com.huawei.scanner.cameramodule.model

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import app.log.Logger

/**
 * Custom picture capture callback
 */
class PictureCaptureCallback : CameraCaptureSession.CaptureCallback() {
    companion object {
        const val TAG = "PictureCaptureCallback"
    }

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        super.onCaptureCompleted(session, request, result)
        // CaptureResult.get returns null when the device does not report the AF state, and then
        // "null" is logged.
        Logger.logInfo(TAG, "onCaptureCompleted nowAfState:" + result.get(CaptureResult.CONTROL_AF_STATE))
    }

    override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
        super.onCaptureProgressed(session, request, partialResult)
        Logger.debug(TAG, "onCaptureProgressed")
    }
}
