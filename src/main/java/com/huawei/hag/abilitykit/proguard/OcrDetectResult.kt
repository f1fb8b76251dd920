package com.huawei.hag.abilitykit.proguard

import com.huawei.common.bean.ocr.OcrTextResult

/**
 * The text found in a picture: whether it has any, and the lines read from it.
 */
class OcrDetectResult(val imageId: String) {
    private var hasText = false
    private var ocrTextResult: OcrTextResult? = null

    fun setHasText(hasText: Boolean) {
        this.hasText = hasText
    }

    fun setOcrTextResult(ocrTextResult: OcrTextResult) {
        this.ocrTextResult = ocrTextResult
    }

    fun getOcrTextResult(): OcrTextResult? = ocrTextResult
}
