/*
 * Declares a selection result that reports its validity and a string tag.
 */
package app.selection.state

interface SelectionInfo {
    fun isValid(): Boolean
    fun getTag(): String
}
