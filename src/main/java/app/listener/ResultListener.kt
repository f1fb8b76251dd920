package app.listener

import app.ocr.selection.OcrSelection

// Receives OCR selection results
interface ResultListener {
    /**
     * Declares the same three members as ResultObserver, with identical signatures.
     */
    fun getHeaderHeight(): Int
    fun hideHeader()
    fun showHeader(maskStatus: OcrSelection)
}
