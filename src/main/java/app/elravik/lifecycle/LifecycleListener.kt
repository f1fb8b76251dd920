/*
 * Callback contract for create, resume and pause lifecycle events.
 */
package app.elravik.lifecycle

interface LifecycleListener {
    fun onCreate()
    fun onResume()
    fun onPause()
}
