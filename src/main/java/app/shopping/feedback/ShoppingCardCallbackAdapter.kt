package app.shopping.feedback

/**
 * Lets callers override only the callback they need. Both default to doing nothing.
 */
open class ShoppingCardCallbackAdapter : ShoppingCardCallback {
    override fun onShow() {
        // no-op by default
    }

    override fun onDismiss() {
        // no-op by default
    }
}
