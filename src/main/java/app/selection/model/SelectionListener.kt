/*
 * Declares two callbacks that an implementer receives when a selection starts and when it ends.
 */
package app.selection.model

interface SelectionListener {
    fun onSelectionStart()
    fun onSelectionEnd()
}
