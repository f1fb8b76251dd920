/*
 * Exposes the items to show and announces added or removed item classes.
 */
package app.actions

interface ActionSource {
    val visibleItems: List<ActionItem>

    fun <T> notifyAdded(clazz: Class<T>)

    fun <T> notifyRemoved(clazz: Class<T>)
}
