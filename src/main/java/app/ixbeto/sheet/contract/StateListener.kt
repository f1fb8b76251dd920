/*
 * Functional listener called with the OcrSelection each time the state changes.
 */
package app.ixbeto.sheet.contract

import app.ocr.selection.OcrSelection

fun interface StateListener {
    fun onStateChanged(OcrSelection: OcrSelection)
}
