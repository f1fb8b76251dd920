package com.huawei.hag.abilitykit.proguard

/**
 * Runs the OCR of the lite detection screen's picture and posts the result to the ResultSink.
 */
interface LiteDetectionController {
    fun init()

    fun prepareOcrResult()

    fun destroy()
}
