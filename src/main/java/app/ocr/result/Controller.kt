/*
 * Exposes a SheetPresenter and takes a PageItem as its source.
 */
package app.ocr.result

import app.ixbeto.sheet.contract.SheetPresenter
import d.d.k.x0.fragment.model.PageItem

interface Controller {
    val stateHolder: SheetPresenter
    fun setSource(pageItem: PageItem)
}
