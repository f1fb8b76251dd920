package app.sheet.state

import app.ixbeto.sheet.SheetContent

/**
 * Add listener of repeat layout.
 */
interface SheetStateListener {
    /**
     * Notify repeat layout.
     * */
    fun onSheetStateChanged(sheetContent: SheetContent, isRepeatLayout: Boolean)
    /**
     * Notify sheet has shown.
     * */
    fun onSheetOpened()
    /**
     * Notify sheet has hidden.
     * */
    fun onSheetClosed()
}
