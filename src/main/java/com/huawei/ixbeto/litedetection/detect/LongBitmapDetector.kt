/*
 * Runs text recognition on a bitmap through an injected OCRDetector and wraps the outcome in an
 * OcrDetectResult. Each call to detectText configures and prepares the detector first and releases
 * it before returning, on both the null and non-null paths. A null bitmap gives null. Otherwise
 * the recognized Text is converted and marked as having text only when it has at least one line.
 */
package com.huawei.ixbeto.litedetection.detect

import android.content.Context
import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.OcrDetectResult
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.text.OCRDetector
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration
import com.huawei.scanner.cvclassify.bean.CvTextOcrResultConverter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class LongBitmapDetector(
    private val context: Context
) : KoinComponent {

    /**
     * Resolved lazily on first use with the context as parameter; the same instance is then
     * prepared and released on every detectText call.
     */
    private val ocrDetector by inject<OCRDetector> { parametersOf(context) }

    private fun initOcr() {
        val builder by inject<VisionTextConfiguration.Builder>()
        // Language, process mode and detect type are passed as raw SDK values
        val config = builder.setLanguage(0)
            .setProcessMode(1)
            .setDetectType(196611)
            .build()
        ocrDetector.apply {
            setVisionConfiguration(config)
            prepare()
        }
    }

    suspend fun detectText(bitmap: Bitmap?): OcrDetectResult? {
        // Prepared before the null check, so the release on either branch always follows a
        // prepare.
        initOcr()
        return if (bitmap == null) {
            OcrDetectResult("").apply {
                ocrDetector.release()
                // This return inside apply leaves detectText itself with null, after the detector
                // has been released.
                return null
            }
        } else {
            val visionImage = VisionImage.fromBitmap(bitmap)
            val text = Text()
            // The recognized content is written into text, which the converter then reads.
            ocrDetector.detectWithCloud(visionImage, text, null)
            val ocrResult = CvTextOcrResultConverter.convertTextToOcrResult(text, false)
            OcrDetectResult("").also {
                // Released once conversion is done, since ocrResult no longer needs the detector.
                ocrDetector.release()
                if (ocrResult.lines.isNotEmpty()) {
                    it.setHasText(true)
                }
                it.setOcrTextResult(ocrResult)
            }
        }
    }
}
