package com.huawei.scanner.cameramodule.model

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.OutputConfiguration
import android.media.Image
import android.media.ImageReader
import android.util.Size
import android.view.Surface
import androidx.core.content.ContextCompat
import app.core.vision.image.ImageConverter
import app.log.Logger
import com.huawei.scanner.hivisioncommon.camera.Camera2FocusCallback
import com.huawei.scanner.hivisioncommon.camera.Camera2PreviewCallback
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import com.huawei.scanner.hivisioncommon.camera.CameraConfig
import com.huawei.scanner.hivisioncommon.camera.CameraKey
import com.huawei.scanner.hivisioncommon.camera.ICameraFocused
import com.huawei.scanner.hivisioncommon.camera.ICameraParameterChange
import com.huawei.scanner.hivisioncommon.camera.ICameraReleaseListener
import com.huawei.scanner.hivisioncommon.camera.ICameraStartPreviewListener
import com.huawei.scanner.hivisioncommon.camera.IFlashLightChange
import com.huawei.scanner.hivisioncommon.camera.IServiceDetect
import com.huawei.scanner.hivisioncommon.camera.ISessionCaptureListener
import com.huawei.scanner.hivisioncommon.camera.ParameterEvent
import com.huawei.scanner.hivisioncommon.camera.PictureCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * 相机实现类：基于Android Camera2打开后置相机，预览流输出到预览SurfaceTexture，
 * 图像流（YUV）回调给预览帧监听，拍照流（JPEG）用于拍照
 */
class CameraApiImpl(context: Context) : BaseCameraApiImpl(context), CameraApi {
    companion object {
        private const val TAG = "CameraApiImpl"
    }

    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    private var cameraId: String? = null

    var cameraCharacteristics: CameraCharacteristics? = null

    var captureSession: CameraCaptureSession? = null

    @Volatile
    var isPreviewStarted = false

    /**
     * Emits the opened device; a new subject per opening, null while no camera is opened.
     */
    var cameraObservable: Observable<CameraDevice>? = null

    private var cameraConfig: CameraConfig = CameraConfig.defaultCameraConfig()

    private var capturePictureSource: CapturePictureSource = createCapturePictureSource()

    private var surfaceTexture: SurfaceTexture? = null

    private var previewSize: Size = cameraConfig.previewStreamSize

    private var imageReader: ImageReader? = null

    private var pictureReader: ImageReader? = null

    @Volatile
    private var isNeedFrameBack = false

    private var releaseListener: ICameraReleaseListener? = null
    private var startPreviewListener: ICameraStartPreviewListener? = null
    private var flashLightChange: IFlashLightChange? = null
    private var cameraFocused: ICameraFocused? = null
    private var camera2FocusCallback: Camera2FocusCallback? = null
    private var sessionCaptureListener: ISessionCaptureListener? = null
    private var serviceDetectListener: IServiceDetect? = null

    val sessionCaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest,
            result: TotalCaptureResult) {
            sessionCaptureListener?.onSessionCapture(result)
            when (result.get(CaptureResult.CONTROL_AF_STATE)) {
                CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED -> {
                    cameraFocused?.onCameraFocused(true)
                    camera2FocusCallback?.onFocus()
                }
                CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> {
                    cameraFocused?.onCameraFocused(false)
                    camera2FocusCallback?.onLoseFocus()
                }
                else -> Unit
            }
        }
    }

    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            Logger.logInfo(TAG, "onOpened ${camera.id}")
            cameraDevice = camera
            (cameraObservable as? BehaviorSubject<CameraDevice>)?.onNext(camera)
            createSession()
        }

        override fun onDisconnected(camera: CameraDevice) {
            Logger.logInfo(TAG, "onDisconnected ${camera.id}")
            release()
        }

        override fun onError(camera: CameraDevice, error: Int) {
            Logger.error(TAG, "onError ${camera.id}: $error")
            release()
        }
    }

    private fun createCapturePictureSource(): CapturePictureSource {
        return when {
            cameraConfig.hasUsedPictureStream -> CaptureFromTakingPictureSource(previewRequestBuilder)
            cameraConfig.hasUsedPictureStreamLite -> CaptureFromTakingPictureSourceLite(previewRequestBuilder)
            else -> CaptureFromImageFlowSource(previewRequestBuilder)
        }
    }

    private fun findBackCameraId(): String? {
        val ids = cameraManager.cameraIdList
        return ids.firstOrNull {
            cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) ==
                CameraMetadata.LENS_FACING_BACK
        } ?: ids.firstOrNull()
    }

    private fun openCamera() {
        val appContext = context ?: return
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
            Logger.warn(TAG, "openCamera: no camera permission")
            return
        }
        try {
            val id = findBackCameraId()
            if (id == null) {
                Logger.warn(TAG, "openCamera: no camera on this device")
                return
            }
            cameraId = id
            cameraCharacteristics = cameraManager.getCameraCharacteristics(id)
            cameraZoomer?.recordZoomInfo(cameraCharacteristics)
            cameraObservable = BehaviorSubject.create()
            cameraManager.openCamera(id, stateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger.error(TAG, "openCamera: ${e.message}")
        } catch (e: SecurityException) {
            Logger.error(TAG, "openCamera: ${e.message}")
        }
    }

    private fun closeSession() {
        synchronized(sessionLock) {
            isPreviewStarted = false
            captureSession?.close()
            captureSession = null
        }
        imageReader?.close()
        imageReader = null
        pictureReader?.close()
        pictureReader = null
        previewSurface?.release()
        previewSurface = null
        yuvSurface = null
        jpegSurface = null
    }

    private fun createSession() {
        val device = cameraDevice ?: return
        val texture = surfaceTexture ?: return
        closeSession()
        try {
            texture.setDefaultBufferSize(previewSize.width, previewSize.height)
            val surface = Surface(texture)
            previewSurface = surface
            val imageSize = cameraConfig.imageStreamSize
            imageReader = ImageReader.newInstance(imageSize.width, imageSize.height, ImageFormat.YUV_420_888, IMAGE_MAX)
                .apply { setOnImageAvailableListener({ onImageStreamAvailable(it) }, backgroundHandler2) }
            yuvSurface = imageReader?.surface
            if (cameraConfig.hasUsedPictureStream || cameraConfig.hasUsedPictureStreamLite) {
                val pictureSize = cameraConfig.pictureStreamSize
                pictureReader = ImageReader.newInstance(pictureSize.width, pictureSize.height, ImageFormat.JPEG, IMAGE_MAX)
                    .apply { setOnImageAvailableListener({ onPictureStreamAvailable(it) }, backgroundHandler) }
                jpegSurface = pictureReader?.surface
            }
            previewRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            }
            capturePictureSource = createCapturePictureSource()
            capturePictureSource.cameraBuilderAddTarget(surface, yuvSurface, null)
            val configs = capturePictureSource.generateConfig(OutputConfiguration(surface),
                yuvSurface?.let { OutputConfiguration(it) }, null, jpegSurface?.let { OutputConfiguration(it) })
            device.createCaptureSessionByOutputConfigurations(configs?.filterNotNull() ?: emptyList(),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        synchronized(sessionLock) {
                            captureSession = session
                        }
                        startRepeating()
                        Logger.logInfo(TAG, "preview started")
                        startPreviewListener?.onCameraStartPreview(device.id)
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        Logger.error(TAG, "onConfigureFailed")
                    }
                }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger.error(TAG, "createSession: ${e.message}")
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "createSession: ${e.message}")
        }
    }

    private fun startRepeating() {
        synchronized(sessionLock) {
            val builder = previewRequestBuilder ?: return
            try {
                captureSession?.setRepeatingRequest(builder.build(), sessionCaptureCallback, backgroundHandler)
                isPreviewStarted = captureSession != null
            } catch (e: CameraAccessException) {
                Logger.error(TAG, "startRepeating: ${e.message}")
            } catch (e: IllegalStateException) {
                Logger.error(TAG, "startRepeating: ${e.message}")
            }
        }
    }

    private fun onImageStreamAvailable(reader: ImageReader) {
        val image = reader.acquireLatestImage() ?: return
        try {
            capturePictureSource.onImageAvailableExtraJob(this, image)
            val callback = synchronized(imageCallbackLock) {
                camera2PreviewCallback.takeIf { isNeedFrameBack }?.also { isNeedFrameBack = false }
            }
            val callback2 = synchronized(imageCallbackLock2) { camera2PreviewCallback2 }
            if (callback != null || callback2 != null) {
                val bytes = ImageConverter.toBytes(image, true)
                callback?.onFrame(bytes, image.width, image.height)
                callback2?.onFrame(bytes, image.width, image.height)
            }
        } finally {
            image.close()
        }
    }

    private fun onPictureStreamAvailable(reader: ImageReader) {
        val image = reader.acquireLatestImage() ?: return
        try {
            onReceivePicture(image)
        } finally {
            image.close()
        }
    }

    /**
     * Hands the picture, turned by the sensor's orientation, to the picture callback once.
     */
    fun onReceivePicture(image: Image) {
        val rotation = cameraCharacteristics?.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val bitmap = capturePictureSource.transferImageToBytes(image, rotation)
        synchronized(imageCallbackLock) {
            pictureCallback?.onPictureToken(bitmap)
            pictureCallback = null
        }
    }

    fun doTakePicture(device: CameraDevice?) {
        capturePictureSource.capture(this, device ?: cameraDevice)
    }

    /**
     * A still capture into the picture stream.
     */
    fun capture(device: CameraDevice?) {
        val target = jpegSurface
        if (device == null || target == null) {
            Logger.warn(TAG, "capture: no camera or no picture stream")
            return
        }
        try {
            val request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
                addTarget(target)
                set(CaptureRequest.JPEG_QUALITY, JPEG_QUALITY_VALUE)
            }
            synchronized(sessionLock) {
                captureSession?.capture(request.build(), PictureCaptureCallback(), backgroundHandler)
            }
        } catch (e: CameraAccessException) {
            Logger.error(TAG, "capture: ${e.message}")
        }
    }

    override val realZoom: Float
        get() = cameraZoomer?.realZoom ?: CameraZoomer.DEFAULT_ZOOM_VALUE

    override val maxZoomLevel: Float
        get() = cameraZoomer?.maxZoomLevel ?: CameraZoomer.DEFAULT_ZOOM_VALUE

    override fun setZoom(newZoom: Float) {
        cameraZoomer?.setZoom(newZoom)
    }

    override fun changeExpectSize(size: Size) {
        previewSize = size
    }

    override fun release() {
        Logger.logInfo(TAG, "release")
        synchronized(releaseLock) {
            closeSession()
            cameraDevice?.close()
            cameraDevice = null
            (cameraObservable as? BehaviorSubject<CameraDevice>)?.onComplete()
            cameraObservable = null
            cameraZoomer?.resetZoomLevel()
        }
        releaseListener?.onCameraRelease(cameraId)
    }

    override fun destroy() {
        release()
        quitThreads()
    }

    override fun pause() {
        stopPreview()
    }

    override fun resume(surfaceTexture: SurfaceTexture?) {
        setPreviewSurface(surfaceTexture)
        startPreview()
    }

    override fun setContinuousFocus() {
        previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
        startRepeating()
    }

    override fun setAutoFocus() {
        val builder = previewRequestBuilder ?: return
        builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
        try {
            synchronized(sessionLock) {
                captureSession?.capture(builder.build(), sessionCaptureCallback, backgroundHandler)
            }
        } catch (e: CameraAccessException) {
            Logger.error(TAG, "setAutoFocus: ${e.message}")
        }
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
    }

    override fun cancelAutoFocus() {
        previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
        previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
        startRepeating()
        previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
        startRepeating()
    }

    override fun releaseSession(): Boolean {
        if (captureSession == null) {
            return false
        }
        closeSession()
        return true
    }

    override fun isSupportFlash(): Boolean {
        return cameraCharacteristics?.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
    }

    override fun applyCameraConfig(cameraConfig: CameraConfig) {
        if (cameraConfig == this.cameraConfig) {
            return
        }
        setCameraConfig(cameraConfig)
        createSession()
    }

    override fun <T> setCameraParameterValue(cameraKey: CameraKey<T>, value: T, listener: ICameraParameterChange?) {
        val builder = previewRequestBuilder
        when (cameraKey.name) {
            CameraKey.COMMAND_FLASH -> builder?.set(CaptureRequest.FLASH_MODE, value as Int)
            CameraKey.COMMAND_AF_TRIGGER -> builder?.set(CaptureRequest.CONTROL_AF_TRIGGER, value as Int)
            CameraKey.COMMAND_AF_MODE -> builder?.set(CaptureRequest.CONTROL_AF_MODE, value as Int)
            CameraKey.COMMAND_SURFACE_TEXTURE -> changeSurfaceTexture(value as SurfaceTexture?, null)
            else -> Logger.warn(TAG, "setCameraParameterValue: ${cameraKey.name} not supported")
        }
        if (cameraKey.name != CameraKey.COMMAND_SURFACE_TEXTURE) {
            startRepeating()
        }
        if (cameraKey.name == CameraKey.COMMAND_FLASH) {
            flashLightChange?.onFlashLightChanged(value as Int)
        }
        listener?.onCameraParameterChange(ParameterEvent(cameraKey, value))
    }

    override fun startPreview() {
        startPreview(cameraConfig.previewStreamSize)
    }

    override fun startPreview(previewSize: Size) {
        this.previewSize = previewSize
        if (cameraDevice == null) {
            openCamera()
        } else if (captureSession == null) {
            createSession()
        } else {
            startRepeating()
        }
    }

    override fun resetLightFactor() {
        previewRequestBuilder?.let {
            cameraAutomaticExposureAdjuster?.createResetCameraAeBuilder(it)
            startRepeating()
        }
    }

    override fun stopPreview() {
        synchronized(sessionLock) {
            try {
                captureSession?.stopRepeating()
            } catch (e: CameraAccessException) {
                Logger.error(TAG, "stopPreview: ${e.message}")
            } catch (e: IllegalStateException) {
                Logger.error(TAG, "stopPreview: ${e.message}")
            }
            isPreviewStarted = false
        }
    }

    override fun setPreviewSurface(surface: SurfaceTexture?) {
        surfaceTexture = surface
    }

    override fun setCameraConfig(cameraConfig: CameraConfig) {
        this.cameraConfig = cameraConfig
        previewSize = cameraConfig.previewStreamSize
    }

    override fun setServiceDetectListener(detectListener: IServiceDetect?) {
        synchronized(serviceDetectLock) {
            serviceDetectListener = detectListener
        }
    }

    override fun startServiceDetect() {
        synchronized(serviceDetectLock) {
            serviceDetectListener?.onStartDetect(cameraDevice, yuvSurface, ImageFormat.YUV_420_888)
        }
    }

    override fun stopServiceDetect() {
        synchronized(serviceDetectLock) {
            serviceDetectListener?.onStopDetect()
        }
    }

    override fun changeSurfaceTexture(surface: SurfaceTexture?, size: Size?) {
        surfaceTexture = surface
        size?.let { previewSize = it }
        if (cameraDevice == null) {
            openCamera()
        } else {
            createSession()
        }
    }

    override fun setCameraReleaseCallback(listener: ICameraReleaseListener?) {
        releaseListener = listener
    }

    override fun setCameraStartPreviewCallback(listener: ICameraStartPreviewListener?) {
        startPreviewListener = listener
    }

    override fun setFlashLightChangerCallback(listener: IFlashLightChange?) {
        flashLightChange = listener
    }

    override fun setCameraFocusCallback(listener: ICameraFocused?) {
        cameraFocused = listener
    }

    override fun takePicture(callback: PictureCallback?) {
        capturePictureSource.takePicture(this, looper, callback)
    }

    override fun setCameraCapturePreviewCallback(callback: Camera2PreviewCallback?) {
        synchronized(imageCallbackLock) {
            camera2PreviewCallback = callback
        }
    }

    override fun setCameraCapturePreviewCallback2(callback: Camera2PreviewCallback?) {
        synchronized(imageCallbackLock2) {
            camera2PreviewCallback2 = callback
        }
    }

    override fun setCameraCaptureFocusCallback(callback: Camera2FocusCallback?) {
        camera2FocusCallback = callback
    }

    override fun setSessionCaptureCallback(listener: ISessionCaptureListener?) {
        sessionCaptureListener = listener
    }

    override fun setNeedFrameBack(needFrameBack: Boolean) {
        isNeedFrameBack = needFrameBack
    }
}
