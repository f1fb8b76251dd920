/*
 * Runs page detection on a bitmap and returns the result. It picks a data source by whether the
 * bitmap counts as long, and also publishes each non-null result on a replaying shared flow.
 */
package com.huawei.ixbeto.immersive.data

import android.graphics.Bitmap
import app.immersive.drag.source.PageDataSourceFactory
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ocr.result.QrOcrResult
import org.koin.core.component.KoinComponent

class PageDetectRepository : KoinComponent {
    private var latestResult: QrOcrResult? = null
    private val pageDetector = PageDataSourceFactory()
    private val resultFlow = MutableSharedFlow<QrOcrResult>(replay = 1)

    suspend fun detectPages(bitmap: Bitmap, isForce: Boolean = false): QrOcrResult? {
        Logger.logInfo(TAG, "getData start")
        // Cleared first, so a failed conversion does not leave a previous result in place.
        latestResult = null
        val isLongBitmap = BitmapUtil.isLongBitmap(bitmap.width, bitmap.height)
        Logger.logInfo(TAG, "target bitmap width: ${bitmap.width}, height: ${bitmap.height}, isLongBitmap: $isLongBitmap")
        val extractor = pageDetector.createDataSource(isLongBitmap)
        // When conversion yields null, the method returns null without emitting, and the flow
        // keeps replaying its previous value.
        val result = extractor.convertBitmapToPage(bitmap)?.also {
            latestResult = it
        } ?: return null
        Logger.logInfo(TAG, "getData end")
        resultFlow.emit(result)
        Logger.logInfo(TAG, "dataFlow: $resultFlow")
        return latestResult
    }

    fun getResultFlow(): Flow<QrOcrResult> = resultFlow.asSharedFlow()

    companion object {
        private const val TAG = "PageDetectRepository"
    }
}
