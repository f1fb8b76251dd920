/*
 * Sizing and show, expand, collapse, hide and dismiss operations for a sheet. isSheetExpanded may
 * return null, and defaults make the hide callback optional and animation off.
 */
package app.ixbeto.sheet

interface SheetController {
    fun getSheetHeight(): Int

    fun setSheetHeight(height: Int)

    fun expandSheet()

    fun isSheetExpanded(): Boolean?

    fun getSubSheetHeight(): Int

    fun setSheetToHide(callback: (() -> Unit)? = null)

    fun showSheet()

    fun setSubSheetToShow(creator: SheetContent, animate: Boolean = false)

    fun hideSheet()

    fun collapseSheet()

    fun dismissSheet()
}
