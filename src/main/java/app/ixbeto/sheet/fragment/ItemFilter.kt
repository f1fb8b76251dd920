/*
 * Functional predicate that decides, from an item index, whether that item is filtered.
 */
package app.ixbeto.sheet.fragment

fun interface ItemFilter {
    fun shouldFilter(index: Int): Boolean
}
