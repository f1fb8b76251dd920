/*
 * Produces normal-mode page results without reading the passed bitmap, by asking the injected
 * AsyncFlagSource for items with the current ScanSourceMode text-recognition flag.
 */
package com.huawei.ixbeto.immersive.data.source

import android.graphics.Bitmap
import app.immersive.drag.source.BitmapPageDataSource
import ocr.result.QrOcrResult
import app.ixbeto.sheet.AsyncFlagSource
import app.source.ScanSourceMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * [BitmapPageDataSource] for normal mode.
 */
internal class NormalBitmapPageDataSourceImpl : BitmapPageDataSource, KoinComponent {
    /**
     * Koin resolves this lazily on first access, so a binding must exist before
     * convertBitmapToPage runs.
     */
    private val pageService: AsyncFlagSource by inject()

    override suspend fun convertBitmapToPage(bitmap: Bitmap): QrOcrResult? {
        return pageService.fetchItems(ScanSourceMode.isRecognizeText())
    }
}
