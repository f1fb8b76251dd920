/*
 * Contract to show or hide a sheet and to bind it to a presenter and selection; it also reports
 * state and presenter.
 */
package app.ixbeto.sheet.contract

import app.ocr.selection.OcrSelection

interface SheetController {
    fun show()
    fun hide()
    fun bind(presenter: SheetPresenter, OcrSelection: OcrSelection)
    fun getState(): Int
    fun getPresenter(): SheetPresenter
}
