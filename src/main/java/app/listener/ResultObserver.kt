package app.listener

import app.ocr.selection.OcrSelection

// Interface ResultObserver: Defines methods for tracking results
interface ResultObserver {
    /**
     * Declares the same three members as ResultListener, with identical signatures.
     */
    fun getHeaderHeight(): Int
    fun hideHeader()
    fun showHeader(maskStatus: OcrSelection)
}
