/*
 * Mutable boolean switch, off by default, changed only through setOn and setOff.
 */
package app.flag

class Flag {
    var flag: Boolean = false
        private set

    fun setOn() {
        this.flag = true
    }

    fun setOff() {
        this.flag = false
    }
}
