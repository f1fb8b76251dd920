/*
 * A process-wide singleton holding one lock flag, which ZoomStrategy reads to choose its zoom
 * mode.
 */
package app.zoom.flags

object ZoomFlags {
    /**
     * 缩放是否被锁定
     */
    private var locked = false

    fun isLocked(): Boolean = locked

    /**
     * 禁用缩放
     */
    fun lock() {
        locked = true
    }

    /**
     * 启用缩放
     */
    fun unlock() {
        locked = false
    }
}
