/*
 * Turns a QR scan into a QrOcrResult over wholeRect: with no scan, no codes or no usable code
 * rectangle it falls back to one whole-area result, otherwise it builds one from code positions
 * and picks its qrItem by QR dominance.
 */
package app.detection

import android.graphics.Rect
import app.log.Logger
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import ocr.result.QrOcrResult

/**
 * From QR scan results, decides whether QR codes dominate the whole area.
 */
class QrCodeBasedIntentionAnalyzer(private val wholeRect: Rect) {

    fun analyze(detectionResult: CodeScanResult?): QrOcrResult {
        // A zero count returns from analyze itself through the inline let; a null scan falls
        // through to the fallback below.
        detectionResult?.let {
            if (detectionResult.codeNum == 0) {
                Logger.logInfo(TAG, "no qrcode detect")
                return QrOcrResult.FACTORY.createSingle(wholeRect)
            }
            createResultFromDetect(it)
        }?.let { return it }
        Logger.logInfo(TAG, "no qrcode detect")
        return QrOcrResult.FACTORY.createSingle(wholeRect)
    }

    private fun createResultFromDetect(detectionResult: CodeScanResult): QrOcrResult? {
        val validRectList: MutableList<Rect> = ArrayList<Rect>()
        for (codeInfo in detectionResult.codeScanInfo) {
            // Null and empty rectangles are skipped.
            codeInfo.positionRect?.let {
                if (!it.isEmpty) {
                    validRectList.add(it)
                }
            }
        }
        if (validRectList.size == 0) {
            Logger.logInfo(TAG, "no valid qrcode")
            return QrOcrResult.FACTORY.createSingle(wholeRect)
        }

        return QrOcrResult.FACTORY.createFromPositions(validRectList, wholeRect).apply {
            // When QR codes dominate, qrItem is the largest QR item; otherwise it is the first
            // non-QR item, or null if there is none.
            if (this.isQrDominant(wholeRect)) {
                this.qrItem = largestQrItem
            } else {
                this.qrItem = this.items?.find { !it.isQrCode }
            }
        }
    }

    companion object {
        private const val TAG = "QrCodeBasedIntentionAnalyzer"
    }
}
