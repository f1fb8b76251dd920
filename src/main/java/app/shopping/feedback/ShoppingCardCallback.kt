/*
 * Callback contract for a shopping card being shown and dismissed.
 */
package app.shopping.feedback

interface ShoppingCardCallback {
    fun onShow()

    fun onDismiss()
}
