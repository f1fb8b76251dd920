/*
 * Runs OCR through the HiAI OCRDetector, injected lazily through Koin. prepare starts the vision
 * base lifecycle asynchronously, applies a fixed text configuration and prepares the detector,
 * with performance tracking around it. detect(bitmap) picks a usable bitmap, runs cloud-backed
 * detection into a new Text and returns that Text whatever the outcome. The VisionImage overload
 * times the call and reports its duration and any nonzero code. The availability and
 * plugin-request getters pass straight through to the detector.
 */
package com.huawei.scanner.cvclassify.api

import android.graphics.Bitmap
import app.log.Logger
import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.text.OCRDetector
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration
import com.huawei.scanner.basicmodule.performance.PerformanceTracker
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import com.huawei.scanner.multiclothes.VisionBaseLifecycleAssistant
import javax.inject.Inject
import javax.inject.Singleton
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

@Singleton
class HiAiOcrDetector @Inject constructor(
) : OcrDetector, KoinComponent {
    /**
     * Created on first access, with the application context from BaseAppUtil as its construction
     * parameter; the string template in the prepare log already causes that access.
     */
    private val textDetector: OCRDetector by inject {
        parametersOf(BaseAppUtil.getContext())
    }
    private val operationReporter: OperationReporter by inject()
    private val visionBaseLifecycleAssistant: VisionBaseLifecycleAssistant by inject()
    private val performanceTracker: PerformanceTracker by inject()

    override fun prepare() {
        Logger.debugCheck(TAG, "prepare()$textDetector")
        visionBaseLifecycleAssistant.initAsync()
        performanceTracker.track("[OcrDetect]", "ocr detect prepare start")
        // These fixed values are set before prepare; a later setVisionConfiguration call passes a
        // different configuration to the same detector.
        val builder = VisionTextConfiguration.Builder()
            .setLanguage(0)
            .setProcessMode(1)
            .setDetectType(196611)
        textDetector.setVisionConfiguration(builder.build())
        textDetector.prepare()
        performanceTracker.track("[OcrDetect]", "ocr detect prepare end")
    }

    override fun release() {
        Logger.debugCheck(TAG, "release()$textDetector")
        textDetector.release()
    }

    override fun setVisionConfiguration(configuration: VisionTextConfiguration) {
        Logger.debugCheck(TAG, "setVisionConfiguration")
        textDetector.setVisionConfiguration(configuration)
    }

    override fun detect(bitmap: Bitmap): Text {
        performanceTracker.track("[OcrDetect]", "ocr detect start")
        val text = Text()
        // With no usable bitmap, detection is skipped and the empty Text is returned; the return
        // code is only logged, so a failed detection still yields a Text.
        getDetectedBitmap(bitmap)?.let { detectedBitmap ->
            Logger.info(TAG, "return Code: " + detect(VisionImage.fromBitmap(detectedBitmap), text))
        }
        performanceTracker.stopTrack("[OcrDetect]", "ocr detect end")
        return text
    }

    /**
     * Reformats the given bitmap if it is not recycled; otherwise it falls back to the bitmap held
     * by BitmapUtil, returned as a new mutable ARGB_8888 copy, or null when that bitmap is missing
     * or empty.
     */
    private fun getDetectedBitmap(bitmap: Bitmap): Bitmap? {
        return if (!bitmap.isRecycled) {
            BitmapUtil.reformat(bitmap)
        } else {
            Logger.warn(TAG, "detect bitmap is recycled")
            val originBitmap = BitmapUtil.getBitmap()
            if (originBitmap != null && !BitmapUtil.isEmptyBitmap(originBitmap)) {
                Logger.info(TAG, "use origin bitmap to detect")
                originBitmap.copy(Bitmap.Config.ARGB_8888, true)
            } else {
                Logger.warn(TAG, "origin bitmap is empty")
                null
            }
        }
    }

    override fun detect(image: VisionImage, text: Text): Int {
        Logger.debugCheck(TAG, "detect()")
        val beginTime = System.currentTimeMillis()
        // Elapsed wall-clock time is reported under ocr_detect_with_cloud whether the call
        // succeeds or not.
        val result = textDetector.detectWithCloud(image, text, null)
        operationReporter.reportStepTimeRequired(
            "ocr_detect_with_cloud",
            System.currentTimeMillis() - beginTime
        )
        // Only nonzero codes are reported as SDK errors; the code is returned either way.
        if (result != 0) {
            operationReporter.reportHttpOrSdkErrorCode(
                "ocr_detect_with_cloud",
                result.toString()
            )
        }
        return result
    }

    override fun getAvailability(): Int = textDetector.availability

    override fun getOcrPluginRequest(): List<PluginRequest> = textDetector.ocrPluginRequest

    override fun getTrackAvailability(): Int = textDetector.trackAvailability

    override fun getTrackingPluginRequest(): List<PluginRequest> = textDetector.trackingPluginRequest

    companion object {
        private const val TAG = "HiAiOcrDetector"
    }
}
