package app.search.view

// Interface: Provides
// a range and a scroll flag
interface RangeProvider {
    /**
     * Both bounds are nullable, and isScrollable does not depend on them.
     */
    fun getStartIndex(): Int?

    fun getEndIndex(): Int?

    fun isScrollable(): Boolean
}
