/*
 * Applies camera2 digital zoom by cropping the sensor's active array around its centre and
 * re-issuing the preview repeating request, and learns the zoom range from a vendor capability
 * array or the standard max digital zoom. setZoom and resetZoomLevel launch on a dispatcher backed
 * by the camera thread handler and take sessionLock, which realZoom also takes to read zoomLevel.
 * handleZoomProcess sets stabilization and the crop region on the shared preview builder before
 * building the request, so both land in the same repeating request.
 */
package com.huawei.scanner.cameramodule.model

import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import app.log.Logger
import androidx.annotation.VisibleForTesting
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.hivisioncommon.camera.CameraZoomApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.asCoroutineDispatcher
import org.koin.core.component.KoinComponent
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlin.math.floor

/**
 * 对于相机缩放controller的实现类
 *
 */
class CameraZoomer(private val cameraApiImpl: CameraApiImpl, private val sessionLock: Any,
    cameraThreadHandler: Handler) : CameraZoomApi, KoinComponent {
    
    companion object {
        private const val TAG = "CameraZoomer"

        private const val MODE_NAME_NORMAL_PHOTO = 0

        private const val HALF_ZOOM = 2

        /**
         * The capability array holds a divisor at index 0, then records of this many ints starting
         * at index 1.
         */
        private const val ZOOM_BEAN_LENGTH = 9

        /**
         * Added to the record base (record number times ZOOM_BEAN_LENGTH) to read the raw max
         * zoom; the min offset below reads the raw min the same way.
         */
        private const val MAX_VALUE_FROM_ZOOM_CAPABILITY = 4

        private const val MIN_VALUE_FROM_ZOOM_CAPABILITY = 3

        /**
         * Above this zoom level the video and optical stabilization modes are switched on.
         */
        private const val NEED_STABLE_ZOOM_LEVEL = 10F

        /**
         * Ratio cap passed to getCenterZoomRect; it decides when the half sizes are rounded up
         * instead of down.
         */
        private const val MAX_ZOOM_VALUE = 100F

        private const val ZOOM_CAPABILITY_HUAWEI_KEY = "com.huawei.device.capabilities.zoomCapability"

        private const val ZOOM_CAPABILITY_HONOR_KEY = "com.hihonor.device.capabilities.zoomCapability"
        
        /**
         * Zoom ratio 1 means the crop region covers the whole active array.
         */
        const val DEFAULT_ZOOM_VALUE = 1F
    }
    
    private val ioScope = CoroutineScope(Dispatchers.IO)
    
    /**
     * Written inside sessionLock on the camera thread and read by realZoom under the same lock.
     */
    @Volatile
    private var zoomLevel = DEFAULT_ZOOM_VALUE
    
    private var isZooming = false
    
    // 缩放下限
    private var minZoom = DEFAULT_ZOOM_VALUE
    
    /**
     * Stays 1 until recordZoomInfo finds a larger value.
     */
    private var maxZoom = DEFAULT_ZOOM_VALUE
    
    /**
     * Remembers the stabilization state last written, so the keys are only rewritten when the
     * target crosses the 10x threshold.
     */
    private var isStableOn = false
    
    private val zoomCapability: CameraCharacteristics.Key<Any> = KeyGenerator.generateCharacteristicsKey(
        if (ProductUtils.isNewHonorSProduct()) ZOOM_CAPABILITY_HONOR_KEY else ZOOM_CAPABILITY_HUAWEI_KEY,
        IntArray::class.java)
    
    /**
     * Passed to launch, this dispatcher replaces the IO dispatcher of ioScope, so zoom work runs
     * on the camera handler thread.
     */
    @VisibleForTesting
    internal var coroutineContext: CoroutineContext = cameraThreadHandler.asCoroutineDispatcher()
    
    override val realZoom: Float
        get() {
            synchronized(sessionLock) {
                return zoomLevel
            }
        }
    
    override val maxZoomLevel: Float
        get() = maxZoom
    
    /**
     * Changes only the builder; the values take effect when handleZoomProcess builds the next
     * repeating request. Going 12 then 8 turns stabilization on, then off, and exactly 10 counts
     * as off.
     */
    private fun configureZoomRequest(zoomValue: Float) {
        // 超过10倍需要配置视频稳定模式
        if (zoomValue > NEED_STABLE_ZOOM_LEVEL && !isStableOn) {
            Logger.logInfo("CameraZoomer", "set stable on")
            isStableOn = true
            cameraApiImpl.previewRequestBuilder?.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON)
            cameraApiImpl.previewRequestBuilder?.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON)
        } else if (zoomValue <= NEED_STABLE_ZOOM_LEVEL && isStableOn) {
            Logger.logInfo("CameraZoomer", "set stable off")
            isStableOn = false
            cameraApiImpl.previewRequestBuilder?.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF)
            cameraApiImpl.previewRequestBuilder?.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF)
        } else {
            Logger.logInfo("CameraZoomer", "zoomValue:$zoomValue, isStableOn:$isStableOn")
        }
    }
    
    /**
     * A null argument leaves minZoom and maxZoom untouched.
     */
    fun recordZoomInfo(characteristics: CameraCharacteristics?) {
        if (characteristics == null) {
            return
        }
        try {
            try {
                // A missing key makes get return null and the cast throw, which sends control to
                // the standard-key fallback below; minZoom then keeps its previous value.
                val zoomArray = characteristics.get(zoomCapability) as IntArray
                fetchZoomValue(zoomArray)
                Logger.logInfo(TAG, "minZoom huawei: $minZoom maxZoom huawei: $maxZoom")
            } catch (e: Exception) {
                maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: 1F
                Logger.error(TAG, "minZoom android: $minZoom maxZoom android: $maxZoom")
            } finally {
                // Also covers a vendor array that was empty, had a zero divisor or had no record
                // with a zero first field, since each of those leaves maxZoom at 1.
                if (maxZoom == 1F) {
                    Logger.logInfo(TAG, "may get huawei zoom error")
                    maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: 1F
                }
            }
        } finally {
            Logger.logInfo(TAG, "minZoom final: $minZoom maxZoom final: $maxZoom")
        }
    }
    
    /**
     * Takes min and max from the first record whose first field is 0. For example, with divisor
     * 100, a[1]=0, a[3]=100 and a[4]=1000, it sets minZoom 1.0 and maxZoom 10.0.
     */
    private fun fetchZoomValue(zoomArray: IntArray?) {
        zoomArray?.run {
            if (isEmpty()) {
                Logger.error(TAG, "zoomArray init error empty")
                return
            }
            val divisor = get(0)
            if (divisor == 0) {
                Logger.error(TAG, "zoomArray init error divisor is 0")
                return
            }
            (0 until (size - 1) / ZOOM_BEAN_LENGTH).forEach {
                if (get(it * ZOOM_BEAN_LENGTH + 1) == 0) {
                    minZoom = get(it * ZOOM_BEAN_LENGTH + MIN_VALUE_FROM_ZOOM_CAPABILITY).toFloat() / divisor
                    maxZoom = get(it * ZOOM_BEAN_LENGTH + MAX_VALUE_FROM_ZOOM_CAPABILITY).toFloat() / divisor
                    return
                }
            }
        }
    }
    
    /**
     * 相机重置之后 需要将缩放倍率恢复为初始值
     */
    fun resetZoomLevel() {
        // Does nothing while cameraObservable is null. Only the recorded level is reset; the crop
        // region and stabilization on the builder stay as they were.
        cameraApiImpl.cameraObservable?.let {
            ioScope.launch(coroutineContext) {
                synchronized(sessionLock) {
                    Logger.logInfo(TAG, "resetZoomLevel")
                    zoomLevel = 1F
                }
            }
        }
    }
    
    /**
     * Runs asynchronously and returns at once. The target is not clamped to minZoom or maxZoom
     * here.
     */
    override fun setZoom(targetZoom: Float) {
        Logger.logInfo(TAG, "setZoom: $targetZoom")
        cameraApiImpl.cameraObservable?.let {
            ioScope.launch(coroutineContext) {
                synchronized(sessionLock) {
                    if (!isZooming) {
                        isZooming = true
                        handleZoomProcess(targetZoom)
                    } else {
                        Logger.logInfo(TAG, "zoom too frequently, ignore")
                    }
                }
            }
        }
    }
    
    /**
     * Runs while holding sessionLock. If the preview is not started or no session exists, nothing
     * is sent and zoomLevel stays unchanged.
     */
    private fun handleZoomProcess(targetZoom: Float) {
        Logger.logInfo(TAG, "handleZoomProcess")
        try {
            val hivisionCamera = cameraApiImpl
            if (hivisionCamera.isPreviewStarted && cameraApiImpl.captureSession != null) {
                configureZoomRequest(targetZoom)
                setScaleCropRegion(cameraApiImpl.cameraCharacteristics, cameraApiImpl.previewRequestBuilder, targetZoom)
                cameraApiImpl.previewRequestBuilder?.let {
                    cameraApiImpl.captureSession?.setRepeatingRequest(it.build(),
                        cameraApiImpl.sessionCaptureCallback, null)
                }
                // Reached only when setRepeatingRequest returned without throwing, so realZoom
                // reports the last level actually submitted.
                zoomLevel = targetZoom
            }
            isZooming = false
        } catch (e: CameraAccessException) {
            Logger.error(TAG, "magnifyZoom: ${e.message}")
        } catch (e: IllegalStateException) {
            Logger.logInfo(TAG, "handleZoomProcess IllegalStateException")
        } catch (e: Exception) {
            Logger.logInfo(TAG, "handleZoomProcess Exception")
        } finally {
            // Runs on success and on every caught exception, so a failed attempt cannot leave
            // isZooming set.
            isZooming = false
        }
    }
    
    /**
     * With null characteristics the rect is null, and null is passed as the crop region.
     */
    fun setScaleCropRegion(characteristics: CameraCharacteristics?, previewRequestBuilder: CaptureRequest.Builder?,
        zoomRatio: Float) {
        val rect = characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        previewRequestBuilder?.set(CaptureRequest.SCALER_CROP_REGION,
            getCenterZoomRect(rect, zoomRatio, MAX_ZOOM_VALUE))
    }
    
    /**
     * Example: a 4000x3000 array at ratio 2 gives half sizes 1000 and 750 around the centre
     * (2000,1500), which is Rect(1000,750,3000,2250).
     */
    fun getCenterZoomRect(activeArray: Rect?, zoomRatio: Float, maxZoom: Float): Rect? {
        if (activeArray == null) {
            Logger.warn(TAG, "activeArray is null.")
            return null
        }
        var targetXRect = (activeArray.centerX().toFloat())
        val targetYRect = (activeArray.centerY().toFloat())
        var widthHalf = floor(activeArray.width() / zoomRatio / HALF_ZOOM).toInt()
        var heightHalf = floor(activeArray.height() / zoomRatio / HALF_ZOOM).toInt()
        // left margin is narrower than top bottom margin, use width check
        if (activeArray.width() / 2f / widthHalf > maxZoom) {
            widthHalf = ceil(activeArray.width() / zoomRatio / HALF_ZOOM).toInt()
            heightHalf = ceil(activeArray.height() / zoomRatio / HALF_ZOOM).toInt()
        }
        
        // Logs the effective ratio after rounding, which can differ slightly from zoomRatio.
        Logger.logInfo(TAG, "CorpRegionZoomRatio = ${(activeArray.width() / (2F * widthHalf))}")
        return Rect(targetXRect.toInt() - widthHalf, targetYRect.toInt() - heightHalf, targetXRect.toInt() + widthHalf,
            targetYRect.toInt() + heightHalf)
    }
}
