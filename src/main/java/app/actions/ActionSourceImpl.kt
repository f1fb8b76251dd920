/*
 * Filters the wrapped items by isSupported each time visibleItems is read, and passes add and
 * remove notices to the optional listener, dropping them when no listener is set.
 */
package app.actions

class ActionSourceImpl(private val actionItems: List<ActionItem>) : ActionSource {

    var listener: ActionListener? = null

    override fun <T> notifyAdded(clazz: Class<T>) {
        listener?.onItemAdded(clazz)
    }

    override fun <T> notifyRemoved(clazz: Class<T>) {
        listener?.onItemRemoved(clazz)
    }

    override val visibleItems: List<ActionItem>
        get() {
            // Rebuilt on every read, so the list follows current isSupported results and keeps the
            // original order.
            var items: List<ActionItem> = emptyList()
            actionItems.forEach {
                if (it.isSupported()) {
                    items = items.plus(it)
                }
            }
            return items
        }

}
