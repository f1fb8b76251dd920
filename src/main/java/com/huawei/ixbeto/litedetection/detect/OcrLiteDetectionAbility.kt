package com.huawei.ixbeto.litedetection.detect

import android.content.Context
import android.graphics.Bitmap
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.LiteDetectionAbility
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.text.OCRDetector
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Lite detection's recognition: the OCR engine reads the picture, and a picture with text is
 * found with the "text" skill.
 */
class OcrLiteDetectionAbility(private val context: Context) : LiteDetectionAbility, KoinComponent {
    private val ocrDetector: OCRDetector by inject { parametersOf(context) }

    override fun init() {
        val configuration = get<VisionTextConfiguration.Builder>().setLanguage(0)
            .setProcessMode(1)
            .setDetectType(196611)
            .build()
        ocrDetector.setVisionConfiguration(configuration)
        ocrDetector.prepare()
    }

    override fun detect(bitmap: Bitmap?): SkillDetectResult {
        val result = SkillDetectResult.createEmpty()
        if (bitmap == null) {
            return result
        }
        val text = Text()
        val code = ocrDetector.detect(VisionImage.fromBitmap(bitmap), text, null)
        Logger.info(TAG, "detect code: $code")
        if (code == 0 && !text.value.isNullOrBlank()) {
            result.found = true
            result.skills = arrayOf(SkillInfo(TEXT_SKILL))
        }
        return result
    }

    override fun destroy() {
        ocrDetector.release()
    }

    /**
     * The detector's info as the detection reports read it: a JSON object.
     */
    override fun getVersion(): String = JSONObject().put("version", ocrDetector.apiid).toString()

    override fun getModeVersion(): Int = ocrDetector.apiid

    private companion object {
        const val TAG = "OcrLiteDetectionAbility"
        const val TEXT_SKILL = "text"
    }
}
