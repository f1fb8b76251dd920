/*
 * Single-method callback that GestureHandler calls with each move's offset from the previous
 * point.
 */
package gesture

fun interface GestureMoveListener {
    fun onMove(deltaX: Float, deltaY: Float)
}
