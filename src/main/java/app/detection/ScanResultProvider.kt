package app.detection

import ocr.result.QrOcrResult

/**
 * Provide QR scan result.
 */
interface ScanResultProvider{
    /**
     * Prepare for later use.
     */
    suspend fun prepare()

    /**
     * Get QR scan result.
     */
    suspend fun getScanResult(): QrOcrResult?
}
