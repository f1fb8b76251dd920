/*
 * Fetches the QR/OCR text result from the DragSelectedTextDataSource that Koin resolves on each
 * call.
 */
package app.immersive.drag

import ocr.result.QrOcrResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DragDataProvider : KoinComponent {

    suspend fun loadDragData(): QrOcrResult? {
        return get<DragSelectedTextDataSource>().getQrOcrTextResult()
    }
}
