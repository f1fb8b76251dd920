/*
 * Supplies the session setup and still-capture steps for tap-to-shoot and hands the real camera
 * work to CameraApiImpl. The preview and 1080p stream surfaces become request targets, and those
 * two plus the picture output make up the output configuration list; the 720p stream is ignored
 * throughout. takePicture waits for a camera device on the given looper, then stores the callback
 * on CameraApiImpl and triggers the capture. transferImageToBytes later decodes the captured
 * image's first plane into a bitmap and rotates it.
 */
package com.huawei.scanner.cameramodule.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.media.Image
import android.os.Looper
import android.view.Surface
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.hivisioncommon.camera.PictureCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * 用于点击拍摄来源的拍照
 */
open class CaptureFromTakingPictureSource(val previewRequestBuilder: CaptureRequest.Builder?) : KoinComponent, CapturePictureSource {

    companion object {
        private const val TAG: String = "CaptureFromTakingPictureSource"
    }

    override fun cameraBuilderAddTarget(
        previewSurface: Surface?,
        stream1080pSurface: Surface?,
        stream720pSurface: Surface?
    ) {
        Logger.logInfo(TAG, "cameraBuilderAddTarget")
        if (previewSurface != null) {
            // When previewRequestBuilder is null, both addTarget calls are skipped without any
            // error, so no target is added.
            previewRequestBuilder?.addTarget(previewSurface)
        }
        if (stream1080pSurface != null) {
            previewRequestBuilder?.addTarget(stream1080pSurface)
        }
    }

    override fun capture(cameraApiImpl: CameraApiImpl, device: CameraDevice?) {
        Logger.logInfo(TAG, "capture")
        cameraApiImpl.capture(device)
    }

    override fun generateConfig(
        previewConfig: OutputConfiguration?,
        stream1080pConfig: OutputConfiguration?,
        stream720pConfig: OutputConfiguration?,
        pictureConfig: OutputConfiguration?
    ): List<OutputConfiguration?> {
        Logger.logInfo(TAG, "generateConfig")
        // The list always has three entries, in the order preview, 1080p, picture; null arguments
        // stay in the list as null entries, and the 720p config is dropped.
        val surfaces: MutableList<OutputConfiguration?> = ArrayList()
        surfaces.add(previewConfig)
        surfaces.add(stream1080pConfig)
        surfaces.add(pictureConfig)
        return surfaces
    }

    override fun takePicture(cameraApiImpl: CameraApiImpl, looper: Looper?, pictureCallback: PictureCallback?) {
        Logger.logInfo(TAG, "takePicture")
        // If cameraObservable is null, nothing is subscribed and pictureCallback is never
        // set or called.
        cameraApiImpl.cameraObservable
            ?.observeOn(AndroidSchedulers.from(looper))
            ?.subscribe({ device: CameraDevice ->
                cameraApiImpl.pictureCallback = pictureCallback
                // This runs on the looper's thread after the callback has been stored, and both
                // steps repeat for each device that cameraObservable emits.
                cameraApiImpl.doTakePicture(device)
            }) { throwable: Throwable ->
                Logger.error(TAG, "takePicture error :" + throwable.message + " ")
            }
    }

    /**
     * This source does no extra work when an image arrives.
     */
    override fun onImageAvailableExtraJob(cameraApiImpl: CameraApiImpl, image: Image?) {

    }

    override fun transferImageToBytes(image: Image, rotation: Int): Bitmap? {
        Logger.logInfo(TAG, "transferImageToBytes")
        val buffer = image.planes[0].buffer
        // The array is sized to the bytes left in plane 0, and the get below moves the buffer's
        // position to its end, so reading the same plane again yields no bytes.
        val data = ByteArray(buffer.remaining())
        buffer[data]
        return BitmapUtil.rotateBitmap(
            BitmapFactory.decodeByteArray(data, 0, data.size), rotation
        )
    }

}
