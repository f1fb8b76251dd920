/*
 * Single boolean check, isActive, with no arguments, for implementers to answer.
 */
package app.ixbeto.sheet

interface Flag {
    fun isActive(): Boolean
}
