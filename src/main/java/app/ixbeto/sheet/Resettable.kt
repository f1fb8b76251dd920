/*
 * Interface with one no-argument onReset callback and no return value.
 */
package app.ixbeto.sheet

interface Resettable {
    fun onReset()
}
