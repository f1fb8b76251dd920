/*
 * Receives the Class of an item each time one is added or removed.
 */
package app.actions

interface ActionListener {
    fun <T> onItemAdded(clazz: Class<T>)

    fun <T> onItemRemoved(clazz: Class<T>)
}
