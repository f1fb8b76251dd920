package com.huawei.hag.abilitykit.proguard

import app.ixbeto.sheet.SheetDataSource
import kotlinx.coroutines.CompletableDeferred
import ocr.result.QrOcrResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Keeps the last OCR result that the lite detection screen posted; null once the stream ended. The
 * recognised text is handed on to the sheet's data source, which puts it on the mask.
 */
class LastResultSink : ResultSink, KoinComponent {
    private var message: ResultMessage? = null

    override fun postResult(message: ResultMessage?) {
        this.message = message
        val text = message?.getOcrResult()
        get<SheetDataSource>().bindFlow(text?.let { CompletableDeferred(QrOcrResult("").apply { textResult = it }) })
    }
}
