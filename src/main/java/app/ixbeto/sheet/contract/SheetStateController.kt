/*
 * Contract like SheetController, but it offers isShow() in place of returning its presenter.
 */
package app.ixbeto.sheet.contract

import app.ocr.selection.OcrSelection

interface SheetStateController {
    fun show()
    fun hide()
    fun bind(presenter: SheetPresenter, OcrSelection: OcrSelection)
    fun getState(): Int
    fun isShow(): Boolean
}
