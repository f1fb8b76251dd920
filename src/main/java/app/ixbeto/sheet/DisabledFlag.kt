/*
 * Flag whose isActive returns false on every call, with no state.
 */
package app.ixbeto.sheet

class DisabledFlag : Flag {
    override fun isActive(): Boolean = false
}
