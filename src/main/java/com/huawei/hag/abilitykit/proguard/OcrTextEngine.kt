package com.huawei.hag.abilitykit.proguard

import com.huawei.common.bean.ocr.OcrTextResult

/**
 * Turns the mask's recognised text into the HiAI Text of blocks and lines.
 */
interface OcrTextEngine {
    fun recognizeText(ocrTextResult: OcrTextResult): Any?
}
