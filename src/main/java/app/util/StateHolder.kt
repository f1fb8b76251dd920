/*
 * Exposes a read-only boolean flag that starts as false; only this class can assign it.
 */
package app.util

class StateHolder {
    var flag: Boolean = false
        private set
}
