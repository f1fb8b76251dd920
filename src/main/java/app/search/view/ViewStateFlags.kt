package app.search.view

// Provides access to various view state flags
interface ViewStateFlags {
    // Returns true if the view is expanded
    fun isExpanded(): Boolean

    // Returns true if the view is visible
    fun isMaskVisible(): Boolean

    // Returns true if the view is in a loading state
    fun isLoading(): Boolean

    // Returns true if the view is in a selected state
    fun isSelected(): Boolean
}
