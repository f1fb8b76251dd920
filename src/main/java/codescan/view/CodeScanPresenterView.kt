/*
 * Presenter contract for the scan page. It adds result display, card clicks, found and failed
 * callbacks and teardown to the controller and lifecycle contracts.
 */
package codescan.view

import app.ixbeto.sheet.contract.LifecycleAware
import app.ocr.result.Controller
import qrcode.model.QrCode

/**
 * Presenter view for the code scan page.
 */
interface CodeScanPresenterView : Controller, LifecycleAware {
    fun showScanResult(qrCode: QrCode)

    fun clickResultCard(qrCode: QrCode)

    fun onQrCodeFound(qrCode: QrCode)

    fun onQrCodeFailed(qrCode: QrCode)

    fun destroy()
}
