/*
 * Takes a still by keeping the next frame from the image stream rather than sending a separate
 * still capture request. capture only raises a flag. When onImageAvailableExtraJob later receives
 * a frame, it clears the flag and hands that one frame to cameraApiImpl.onReceivePicture. The
 * preview, image and video surfaces all go on the single preview builder, and the session config
 * list holds only those three outputs. transferImageToBytes turns a YUV Image into a Bitmap.
 */
package com.huawei.scanner.cameramodule.model

import android.graphics.Bitmap
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.media.Image
import android.os.Looper
import android.view.Surface
import app.core.vision.image.ImageConverter
import app.log.Logger
import com.huawei.scanner.basicmodule.protocol.ByteArray
import com.huawei.scanner.basicmodule.protocol.Image as HImage
import com.huawei.scanner.basicmodule.util.picture.YUVUtil
import com.huawei.scanner.hivisioncommon.camera.PictureCallback
import org.koin.core.component.KoinComponent

/**
 * 实现通过图像流拍照
 *
 */
class CaptureFromImageFlowSource(private val previewRequestBuilder: CaptureRequest.Builder?) : KoinComponent,
    CapturePictureSource {
    
    companion object {
        private const val TAG = "CaptureFromImageFlowSource"
    }
    
    /**
     * Set by capture and cleared by onImageAvailableExtraJob, which can run on different threads;
     * the volatile field makes the write visible across them.
     */
    @Volatile
    private var isNeedCapturePicture = false
    
    override fun cameraBuilderAddTarget(previewSurface: Surface?, imageSurface: Surface?,
        videoSurface: Surface?) {
        Logger.logInfo(TAG, "cameraBuilderAddTarget")
        previewSurface?.let { previewRequestBuilder?.addTarget(it) }
        imageSurface?.let { previewRequestBuilder?.addTarget(it) }
        videoSurface?.let { previewRequestBuilder?.addTarget(it) }
    }
    
    override fun capture(cameraApiImpl: CameraApiImpl, cameraDevice: CameraDevice?) {
        Logger.logInfo(TAG, "capture")
        isNeedCapturePicture = true
    }
    
    /**
     * pictureConfig is not added, since stills come from the image stream output.
     */
    override fun generateConfig(previewConfig: OutputConfiguration?, imageConfig: OutputConfiguration?,
        videoConfig: OutputConfiguration?, pictureConfig: OutputConfiguration?): MutableList<OutputConfiguration?> {
        Logger.logInfo(TAG, "generateConfig")
        val verifyList = mutableListOf<OutputConfiguration?>()
        verifyList.add(previewConfig)
        verifyList.add(imageConfig)
        verifyList.add(videoConfig)
        return verifyList
    }
    
    override fun onImageAvailableExtraJob(cameraApiImpl: CameraApiImpl, image: Image?) {
        if (isNeedCapturePicture) {
            Logger.logInfo(TAG, "onImageAvailableExtraJob")
            // 每次只发送一张，发送一次之后，等待下一次发送的时机
            isNeedCapturePicture = false
            // The flag is cleared even when image is null, so that capture request is used up
            // without delivering a picture.
            image?.run {
                cameraApiImpl.onReceivePicture(this)
            }
        }
    }
    
    /**
     * The callback is stored on cameraApiImpl before doTakePicture runs, so it is in place when
     * the picture arrives.
     */
    override fun takePicture(cameraApiImpl: CameraApiImpl, cameraLooper: Looper?, pictureCallback: PictureCallback?) {
        Logger.logInfo(TAG, "takePicture")
        cameraApiImpl.pictureCallback = pictureCallback
        cameraApiImpl.doTakePicture(null)
    }
    
    override fun transferImageToBytes(
        imageData: Image,
        picDisplayDirection: Int
    ): Bitmap? {
        Logger.logInfo(TAG, "transferImageToBytes")
        val bytes = ImageConverter.toBytes(imageData, true)
        val image = HImage(1, bytes, imageData.width, imageData.height)
        val bitmap = YUVUtil.yuvToBitmapAdapterDirection(image.bytes.data, image.previewWidth,
            image.previewHeight)
        // Recycled only after the bitmap has been built from its bytes.
        image.recycle()
        return bitmap
    }
}
