/*
 * Single-method listener that receives the selected Refreshable.
 */
package app.ocr.result

import app.ixbeto.sheet.Refreshable

fun interface SelectionListener {
    fun onSelect(selected: Refreshable)
}
