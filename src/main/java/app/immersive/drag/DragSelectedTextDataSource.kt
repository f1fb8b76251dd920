package app.immersive.drag

import ocr.result.QrOcrResult

/**
 * The text selected for a drag, as a recognition result (null when there is none).
 */
interface DragSelectedTextDataSource {
    suspend fun getQrOcrTextResult(): QrOcrResult?
}
