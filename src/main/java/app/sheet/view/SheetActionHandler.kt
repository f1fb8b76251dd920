/*
 * Receives the sheet's primary and secondary actions and a chosen OcrSelection mask status.
 */
package app.sheet.view

import app.ocr.selection.OcrSelection

interface SheetActionHandler {
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onMaskStatusSelected(maskStatus: OcrSelection)
}
