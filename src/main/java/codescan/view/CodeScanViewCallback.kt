/*
 * View contract the presenter drives: progress, tips, errors, the result card and scan-success
 * reports.
 */
package codescan.view

import android.graphics.Bitmap
import app.ocr.result.Page
import qrcode.model.QrCode

/**
 * Code scan view callback.
 */
interface CodeScanViewCallback : Page {
    fun showProgress(message: Int, progress: Int)

    fun showTips(resId: Int)

    fun showResultCard(qrCode: QrCode, bitmap: Bitmap)

    fun hideResultCard()

    fun showErrorTip(resId: Int)

    /**
     * The default does nothing, so implementers may skip status updates.
     */
    fun updateStatus(status: Int) {}

    fun reportScanSuccess(type: String, resultId: Int, qrCode: QrCode)

    fun hideProgress()

    fun dismissResultCard()
}
