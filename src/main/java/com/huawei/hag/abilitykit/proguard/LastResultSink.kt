package com.huawei.hag.abilitykit.proguard

/**
 * Keeps the last OCR result that the lite detection screen posted; null once the stream ended.
 */
class LastResultSink : ResultSink {
    private var message: ResultMessage? = null

    override fun postResult(message: ResultMessage?) {
        this.message = message
    }
}
