/*
 * Listener contract for session timestamp updates and integer status changes.
 */
package app.shopping.feedback

interface ShoppingSessionListener {
    fun onTimestampUpdated(timestamp: Long)

    fun onStatusChanged(status: Int)
}
