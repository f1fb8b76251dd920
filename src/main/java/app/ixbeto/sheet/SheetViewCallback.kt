/*
 * Callback contract for the start of a drag and for a height change given as an Int.
 */
package app.ixbeto.sheet

interface SheetViewCallback {
    fun onDragStart()
    fun onHeightChange(height: Int)
}
