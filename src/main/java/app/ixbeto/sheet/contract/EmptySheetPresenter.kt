/*
 * SheetPresenter that returns an empty view list for any selection and a null action for any tag.
 * The close callback passed to setOnClickCloseMethod is dropped and never called.
 */
package app.ixbeto.sheet.contract

import android.view.View
import app.ocr.selection.OcrSelection

class EmptySheetPresenter : SheetPresenter {
    override suspend fun getPageViews(OcrSelection: OcrSelection): List<View> = emptyList()
    override fun getButtonAction(tag: String): (() -> Unit)? = null
    override fun setOnClickCloseMethod(closeFunction: (String) -> Unit) {}
}
