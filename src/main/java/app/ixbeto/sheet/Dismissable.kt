/*
 * Interface with a single no-argument onDismiss callback and no return value.
 */
package app.ixbeto.sheet

interface Dismissable {
    fun onDismiss()
}
