package com.huawei.hag.abilitykit.proguard

import ocr.result.QrOcrResult

/**
 * A shortcut service that needs the screen's recognised text before it is prepared.
 */
interface OcrInfoDependentService {
    fun setOcrResult(ocrResult: QrOcrResult)
}
