/*
 * Single-method callback that is handed an action to run.
 */
package app.ocr.result

fun interface ActionListener {
    fun onAction(action: () -> Unit)
}
