/*
 * Observer that also reports whether it is active and an optional dismiss action.
 */
package app.ocr.result

interface ActiveObserver : Observer {
    val isActive: Boolean
    fun getDismissAction(): (() -> Unit)?
}
