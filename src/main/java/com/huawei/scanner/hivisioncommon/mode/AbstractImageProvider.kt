/*
 * Base camera image source that captures a picture through a CameraApi, either with a callback or
 * as a suspending call with a timeout. Both paths play the shutter sound, ask cameraApi to take a
 * picture and cancel autofocus once a non-null bitmap arrives. On a null bitmap the callback path
 * gives the caller nothing, while the suspending path returns null. cameraApi must be assigned
 * before any capture or changeCameraConfig call. start, stop, the no-argument capture and
 * isCapturing do nothing or return fixed answers.
 */
package com.huawei.scanner.hivisioncommon.mode

import android.graphics.Bitmap
import app.log.Logger
import com.huawei.scanner.basicmodule.sound.SoundPoolPlayer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import com.huawei.scanner.hivisioncommon.camera.CameraConfig
import com.huawei.scanner.hivisioncommon.camera.PictureCallback
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ImageProvider
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

abstract class AbstractImageProvider : ImageProvider {
    companion object {
        private const val TAG = "AbstractImageProvider"

        /**
         * Timeout for captureSuspend in milliseconds, so a picture that has not arrived within
         * 10000 ms yields null.
         */
        private const val TIME_OUT = 10000L
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var cameraApi: CameraApi

    override fun start() {
    }

    override fun stop() {
    }

    override fun capture(): Boolean {
        return true
    }

    override fun capture(onTakenBitmap: (bitmap: Bitmap?) -> Unit): Boolean {
        // 播放拍照音效
        SoundPoolPlayer.play(BaseAppUtil.getContext(), 0)
        cameraApi.takePicture(object : PictureCallback {
            override fun onPictureToken(bitmap: Bitmap?) {
                Logger.logInfo(TAG, "onPictureToken")
                // On a null bitmap onTakenBitmap is never called and autofocus is not cancelled.
                if (bitmap == null) {
                    Logger.error(TAG, "doCapture onPictureTaken error bitmap is null")
                    return
                }
                Logger.logInfo(TAG, "bitmap: ${bitmap.width}x${bitmap.height}")
                onTakenBitmap.invoke(bitmap)
                // Autofocus is cancelled only after the caller's callback has returned.
                cameraApi.cancelAutoFocus()
            }
        })
        return true
    }

    suspend fun captureSuspend(): Bitmap? {
        return try {
            withTimeout(TIME_OUT) {
                suspendCancellableCoroutine<Bitmap?> {
                    // 播放拍照音效
                    SoundPoolPlayer.play(BaseAppUtil.getContext(), 0)
                    cameraApi.takePicture(object : PictureCallback {
                        override fun onPictureToken(bitmap: Bitmap?) {
                            Logger.logInfo(TAG, "onPictureToken")
                            if (bitmap == null) {
                                Logger.error(TAG, "doCapture onPictureTaken error bitmap is null")
                                it.resume(null)
                                return
                            }

                            Logger.logInfo(TAG, "bitmap: ${bitmap.width}x${bitmap.height}")
                            cameraApi.cancelAutoFocus()
                            // After a timeout the continuation is already cancelled, so a bitmap
                            // that arrives late is not delivered.
                            if (it.isActive) {
                                it.resume(bitmap)
                            }

                        }
                    })
                }
            }
        } catch (e: TimeoutCancellationException) {
            // withTimeout throws when time runs out, and catching the exception here turns a
            // timeout into a null result instead of cancelling the caller.
            Logger.logInfo("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout timeout")
            null
        }
    }

    override fun getCameraConfig(): CameraConfig {
        // Both the preview and image streams use the 4:3 1440x1080 size on top of the 720P preset,
        // and validate() runs only after all sizes are set.
        return CameraConfig().configStream720P()
            .setPreviewStreamSize(CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080)
            .setImageStreamSize(CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080).validate()
    }

    override fun isCapturing(): Boolean {
        return false
    }

    override fun changeCameraConfig() {
        // Calls the overridable getCameraConfig, so a subclass's version decides which config is
        // applied.
        cameraApi.applyCameraConfig(this.getCameraConfig())
    }
}
