/*
 * Declares a single callback for being told that the zoom was reset.
 */
package app.zoom.config

interface ZoomListener {
    fun onReset()
}
