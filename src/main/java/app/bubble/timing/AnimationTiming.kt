/*
 * Exposes a setter for an enter or exit animation duration; its body is empty, so calls have no
 * effect.
 */
package app.bubble.timing

object AnimationTiming {

    fun setDuration(gestureNavEnterOrExitAnimDuration: Long) {
    }
}
