/*
 * Listener contract for scan start and end, with both calls taking the same four values.
 */
package app.ixbeto.sheet.contract

interface ScanEventListener {
    fun onScanStart(traceId: String, index: Int, sessionId: String, extra: String)
    fun onScanEnd(traceId: String, index: Int, sessionId: String, extra: String)
}
