/*
 * Lifecycle hooks whose default bodies are empty, so implementers override only what they need.
 */
package app.ixbeto.sheet.contract

interface LifecycleAware {
    fun onPause() {}
    fun onResume() {}
}
