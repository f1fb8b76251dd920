package app.search.view

// Provides access to various view state flags
interface ViewStateFlags {
    // Returns true if the view is expanded
    val isExpanded: Boolean

    // Returns true if the view is visible
    val isVisible: Boolean

    // Returns true if the view is in a loading state
    val isLoading: Boolean

    // Returns true if the view is in a selected state
    val isSelected: Boolean
}
