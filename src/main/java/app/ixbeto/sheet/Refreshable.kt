/*
 * Contract that pairs a refresh request with a readable flag reporting whether refreshing.
 */
package app.ixbeto.sheet

interface Refreshable {
    fun refresh()

    val isRefreshing: Boolean
}
