package app.sheet.state

import app.ixbeto.sheet.SheetContent

/**
 * Sheet state observer.
 *
 * Observe the sheet state and get the sheet view and content rect.
 * Then update to observer after state change.
 */
interface SheetStateObserver {
    /**
     * sheetContentRect is the whole SheetContent, not a bare Rect.
     */
    fun onSheetStateUpdated(sheetContentRect: SheetContent, needClearUUID: Boolean)

    fun onSheetShown()

    fun onSheetHidden()
}
