package com.huawei.hag.abilitykit.proguard

/**
 * Where the lite detection screen's OCR result goes; null ends the stream.
 */
interface ResultSink {
    fun postResult(message: ResultMessage?)
}
