package app.search.layout

// Interface: Defines
// show
// and
// hide
// operations
// for
// layouts
interface LayoutControl {
    // Shows the layout
    fun show()

    // Hides the layout
    fun hide()
}
