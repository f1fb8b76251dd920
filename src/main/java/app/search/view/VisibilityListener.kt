package app.search.view

// Interface: Provides
// visibility
// control
interface VisibilityListener {
    // Shows the sheet or UI element
    fun onShow()

    // Hides the sheet or UI element
    fun onHide()
}
