package app.listener

import app.ocr.selection.OcrSelection

// Interface ResultObserver: Defines methods for tracking results
interface ResultObserver {
    /**
     * Declares the same three members as ResultListener, with identical signatures.
     */
    fun count(): Int
    fun clear()
    fun onResult(result: OcrSelection)
}
