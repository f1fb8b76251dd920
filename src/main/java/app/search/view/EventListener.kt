package app.search.view

import app.ixbeto.sheet.SheetController

// Listener: Receives
// sheet controller
// events
interface EventListener {
    /**
     * Called with the sheet controller.
     * @param sheetController
     */
    fun onEvent(sheetController: SheetController)
}
