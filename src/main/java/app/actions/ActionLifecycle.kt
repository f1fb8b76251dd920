/*
 * A pair of start and stop callbacks with no arguments or results.
 */
package app.actions

interface ActionLifecycle {
    fun onStart()

    fun onStop()

}
