/*
 * Single-method callback, onUpdate, with no arguments or result.
 */
package app.setup.settings

interface UpdateListener {
    fun onUpdate()
}
