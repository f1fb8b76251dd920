/*
 * Presenter contract: builds a nullable list of page views for a selection, takes a close callback
 * that receives a String, and maps a tag to an optional action.
 */
package app.ixbeto.sheet.contract

import android.view.View
import app.ocr.selection.OcrSelection

interface SheetPresenter {
    suspend fun getPageViews(OcrSelection: OcrSelection): List<View>?
    fun setOnClickCloseMethod(closeFunction: (String) -> Unit)
    fun getButtonAction(tag: String): (() -> Unit)?
}
