/*
 * Declares a single-method functional interface, so a lambda can serve as the listener.
 */
package app.chip.factory

/**
 * 用于Chip状态变化的监听
 */
fun interface ChipListener {
    fun onChipsChanged()
}
