/*
 * Listener contract that receives each change in visibility as a Boolean.
 */
package app.ixbeto.sheet.contract

interface VisibilityListener {
    fun onVisibleChanged(isVisible: Boolean)
}
