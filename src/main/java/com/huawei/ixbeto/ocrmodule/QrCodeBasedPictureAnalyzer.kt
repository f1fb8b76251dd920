package com.huawei.ixbeto.ocrmodule

import android.graphics.Bitmap
import android.graphics.Rect
import app.detection.QrCodeBasedIntentionAnalyzer
import app.detection.ScanResultProvider
import ocr.source.BitmapSource
import ocr.result.QrOcrResult
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.codescanmodule.CodeScanEngine
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * load picture and do content analysis
 * */
class QrCodeBasedPictureAnalyzer : KoinComponent, ScanResultProvider {
    private val coroutineScope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))
    private var analyzeJob: Deferred<CodeScanResult>? = null

    /**
     * Fails with a timeout if waiting for the scan and building the result together take over 1000
     * ms. If prepare has not set analyzeJob yet, a null scan result goes to the analyzer.
     */
    override suspend fun getScanResult(): QrOcrResult? =
        withTimeout(1000L) {
            // summarize result
            val scanRes = analyzeJob?.await()
            convertResult(scanRes)
        }

    /**
     * load the bitmap, then scan it in the background
     */
    override suspend fun prepare() {
        // The scan starts only after the load finishes, so analyzeJob stays null until then.
        val bitmap = getBitmapJobAsync().await()
        analyzeJob = coroutineScope.async { scanBitmap(bitmap) }
    }

    private suspend fun convertResult(scanRes: CodeScanResult?): QrOcrResult {
        val wholeRect = getWholeRectFromBitmap()
        // The analyzer gets the whole-image rect as its parameter.
        val qrCodeBasedIntentionAnalyzer: QrCodeBasedIntentionAnalyzer by inject { parametersOf(wholeRect) }
        return qrCodeBasedIntentionAnalyzer.analyze(scanRes)
    }

    private suspend fun getBitmap(): Bitmap? {
        val source: BitmapSource by inject()
        return source.loadBitmap()
    }

    private fun getBitmapJobAsync() = coroutineScope.async { getBitmap() }

    private fun scanBitmap(bitmapTemp: Bitmap?): CodeScanResult {
        // A null or recycled bitmap skips the engine and yields one empty CodeScanInfo with zero
        // values.
        if (bitmapTemp == null || bitmapTemp.isRecycled) {
            // empty scan res
            return CodeScanResult(0, mutableListOf(CodeScanInfo()), 0F)
        }
        val codeScanEngine: CodeScanEngine = get()
        val engineConfig = ScanEngineConfig.Builder()
            .setScanCodeType(null).isMultiMode(true).isPhotoMode(true).build()
        codeScanEngine.setScanEngineConfig(engineConfig)

        // scan a mutable ARGB_8888 copy of the bitmap with the code scan engine
        val sourceBitmap = bitmapTemp.copy(Bitmap.Config.ARGB_8888, true)
        return codeScanEngine.bitmapScan(sourceBitmap)
    }

    /**
     * get whole rect of the source bitmap
     *
     * @return image origin rect, or an empty rect for an empty bitmap
     */
    private suspend fun getWholeRectFromBitmap(): Rect {
        // The bitmap is loaded again here, apart from the one loaded for the scan.
        val source: BitmapSource by inject()
        val sourceBmp = source.loadBitmap()
        return if (!BitmapUtil.isEmptyBitmap(sourceBmp)) {
            // For example, a 1080x1920 bitmap gives Rect(0, 0, 1080, 1920).
            Rect(
                0,
                0,
                sourceBmp?.width ?: 0,
                sourceBmp?.height ?: 0
            )
        } else {
            Rect()
        }
    }
}
