package com.huawei.hag.abilitykit.proguard

import com.huawei.common.bean.ocr.OcrTextResult

/**
 * What the lite detection screen's OCR posts: the source it ran for and the recognised text.
 */
class ResultMessage(val source: String) {
    private var ocrResult: OcrTextResult? = null

    fun setOcrResult(result: OcrTextResult?) {
        ocrResult = result
    }

    fun getOcrResult(): OcrTextResult? = ocrResult
}
