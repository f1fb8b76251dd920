/*
 * Turns raw touch events into step-by-step movement. A down records the point. Each move reports
 * to the listener the offset from the last recorded point, then stores the new point.
 */
package gesture

import android.view.MotionEvent
import app.gesture.state.GestureState
import app.log.Logger

class GestureHandler {
    private val touchPoint = GestureState()
    var listener: GestureMoveListener? = null

    fun onTouchEvent(action:Int, x: Float, y: Float) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.debug("GestureActionImpl", "onTouchEvent Down: $x, $y")
                touchPoint.position.x = x
                touchPoint.position.y = y
            }

            MotionEvent.ACTION_MOVE -> {
                Logger.debug("GestureActionImpl", "onTouchEvent Move: $x, $y")
                // The offset is from the previous event, not from the down point. Down at (10,20)
                // then a move to (15,18) gives onMove(5,-2); a further move to (16,18) gives
                // onMove(1,0).
                val deltaX = x - touchPoint.position.x
                val deltaY = y - touchPoint.position.y
                touchPoint.position.x = x
                touchPoint.position.y = y
                listener?.onMove(deltaX, deltaY)
            }

            else -> {
                // Any action other than down or move, not only up, ends here and leaves the stored
                // position unchanged.
                Logger.debug("GestureActionImpl", "onTouchEvent Up: $x, $y")
                touchPoint.pointerCount = 0
            }
        }
    }
}
