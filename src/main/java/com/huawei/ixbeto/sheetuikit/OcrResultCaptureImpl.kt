/*
 * Supplies the sheet's OCR data. loadData prefers a stored scan result and otherwise builds a
 * single result spanning the whole bitmap. refresh waits on the deferred recognition passed in
 * through bindFlow, and because it skips nulls, a call made before bindFlow suspends until one
 * arrives.
 */
package com.huawei.ixbeto.sheetuikit

import android.graphics.Rect
import app.detection.ScanResultProvider
import ocr.source.BitmapSource
import ocr.result.QrOcrResult
import app.ixbeto.sheet.SheetDataSource
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class OcrResultCaptureImpl : SheetDataSource, KoinComponent {

    /** The text recognition's result that the screen's OCR hands on last; null once it ended. */
    private val ocrFlow = MutableStateFlow<Deferred<QrOcrResult?>?>(null)

    /**
     * A later non-null deferred replaces the earlier one for future refresh calls.
     */
    override fun bindFlow(ocrFlow: Deferred<QrOcrResult?>?) {
        this.ocrFlow.value = ocrFlow
    }

    override suspend fun loadData(): QrOcrResult {
        // The provider is looked up on every call rather than kept.
        val qrService = getKoin().get<ScanResultProvider>()
        val data = qrService.getScanResult()
        return data ?: QrOcrResult.FACTORY.createSingle(getWholeRectFromBitmap())
    }

    /** Waits for the text recognition's result that the screen's OCR hands on. */
    override suspend fun refresh(): QrOcrResult? = ocrFlow.filterNotNull().first().await()

    /**
     * When BitmapUtil reports the bitmap as empty, an empty Rect results; otherwise the rect runs
     * from the origin to the bitmap's size, with a null bitmap's sides read as 0.
     */
    private suspend fun getWholeRectFromBitmap(): Rect {
        // The inject delegate resolves BitmapSource only when loadBitmap first reads it.
        val source by inject<BitmapSource>()
        val bitmap = source.loadBitmap()
        val rect = if (BitmapUtil.isEmptyBitmap(bitmap)) {
            Rect()
        } else {
            Rect(0, 0, bitmap?.width ?: 0, bitmap?.height ?: 0)
        }
        return rect
    }

}
