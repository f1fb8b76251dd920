package app.search.view

// Interface: Defines
// getting
// selected
// index
interface IndexProvider {
    // Returns the selected index or null if none is selected
    fun getSelectedIndex(): Int?
}
