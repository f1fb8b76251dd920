/*
 * Single-method callback, onDragEnd, with no arguments or result.
 */
package app.dragdrop2

interface OnDragEndListener {
    fun onDragEnd()
}
