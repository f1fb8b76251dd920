/*
 * Base class for camera implementations, holding shared camera2 state: the device, the preview
 * request builder, the output surfaces, the frame callbacks, and plain lock objects that other
 * code synchronizes on. Building an instance starts two HandlerThreads and exposes a Handler on
 * each looper. The init block then gets a CameraZoomer from Koin, passing it this instance,
 * sessionLock and the camera handler, and also gets an exposure adjuster. quitThreads ends both
 * threads.
 */
package com.huawei.scanner.cameramodule.model

import android.content.Context
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Surface
import app.log.Logger
import com.huawei.scanner.hivisioncommon.camera.Camera2PreviewCallback
import com.huawei.scanner.hivisioncommon.camera.PictureCallback
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * 相机实现类的基类
 *
 */
abstract class BaseCameraApiImpl(context: Context) : KoinComponent {
    companion object {
        const val IMAGE_MAX = 2
        const val JPEG_QUALITY_VALUE = 100.toByte()
        const val MAX_ZOOM_VALUE = 100.0f
        const val PASSIVE_FOCUS_MAX_CNT = 5

        // 最大重试次数
        const val RETRY_MAX_TIMES = 2

        // 重试延迟间隔
        const val RETRY_DELAY_INTERVAL = 100
        private const val TAG = "BaseCameraApi"
    }

    // 当前使用的相机对象
    var cameraDevice: CameraDevice? = null

    // 预览的CaptureRequest构造者
    var previewRequestBuilder: CaptureRequest.Builder? = null

    // 预览显示的surface
    var previewSurface: Surface? = null

    // 保存JPEG格式照片
    var jpegSurface: Surface? = null

    // 回调获取YUV格式图像数据
    var yuvSurface: Surface? = null
    var yuvSurface2: Surface? = null

    @Volatile
    var pictureCallback: PictureCallback? = null
        set(value) = synchronized(imageCallbackLock) {
            field = value
        }

    @Volatile
    var camera2PreviewCallback: Camera2PreviewCallback? = null

    @Volatile
    var camera2PreviewCallback2: Camera2PreviewCallback? = null
    /**
     * Starts as the construction time in milliseconds, as a string.
     */
    var currentSessionId = System.currentTimeMillis().toString()
    val sessionLock: Any = Object()
    val releaseLock: Any = Object()
    val imageLock: Any = Object()
    val imageCallbackLock: Any = Object()
    val imageCallbackLock2: Any = Object()
    val serviceDetectLock: Any = Object()

    /**
     * The thread is started right here, and HandlerThread.getLooper waits until the looper exists,
     * so looper and backgroundHandler are non-null on creation.
     */
    private var sThread: HandlerThread? = HandlerThread("CameraThread").apply { start() }
    var looper = sThread?.looper
    var backgroundHandler = looper?.let { Handler(it) }
    private var sThread2: HandlerThread? = HandlerThread("OcrThread").apply { start() }
    private var looper2 = sThread2?.looper
    var backgroundHandler2 = looper2?.let { Handler(it) }

    var cameraZoomer: CameraZoomer? = null
    var cameraAutomaticExposureAdjuster: CameraAutomaticExposureAdjuster? = null
    var context: Context? = null

    init {
        // init runs after the property initializers above, so sessionLock and backgroundHandler
        // are already set when passed here.
        cameraZoomer = get<CameraZoomer> { parametersOf(this@BaseCameraApiImpl, sessionLock, backgroundHandler) }
        cameraAutomaticExposureAdjuster = get<CameraAutomaticExposureAdjuster>()
        // The context field's null initializer runs before init, so this assignment is what leaves
        // it holding the constructor argument.
        this.context = context
        Logger.i(TAG, "CameraApiImpl new instance ${javaClass}")
    }

    // 释放线程资源
    fun quitThreads() {
        // quitSafely finishes messages already due and then stops. The handlers stay non-null, but
        // posting to them afterwards returns false.
        sThread?.quitSafely()
        sThread2?.quitSafely()
    }
}
