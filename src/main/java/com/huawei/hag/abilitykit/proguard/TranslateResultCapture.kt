package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.translatepicmodule.request.ImageTranslateParam

/**
 * Gets the picture translation of a picture in a language pair (the full-screen translation's
 * cloud request).
 */
interface TranslateResultCapture {
    suspend fun getTranslateResult(param: ImageTranslateParam): TranslateImageResult
}
