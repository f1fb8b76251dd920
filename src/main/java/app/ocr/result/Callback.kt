/*
 * Single-method callback that receives a SheetActionHandler as its result.
 */
package app.ocr.result

import app.sheet.view.SheetActionHandler

fun interface Callback {
    fun onResult(item: SheetActionHandler)
}
