/*
 * Declares callbacks for reporting a successful scan and for showing or clicking a result card.
 */
package codescan.callback

interface ScanResultCallback {
    fun reportScanningSuccess(
        scanningTime: Long, codeType: String, codeImg: String, source: String, label: String
    )

    fun showScanResultCard(qrCodeContent: String)

    fun clickResultCard(qrCodeContent: String)
}
