/*
 * A mutable holder for the pointer count, scale, progress, and the position, offset and focus
 * points.
 */
package app.gesture.state

import android.graphics.PointF

class GestureState {
    var pointerCount = 0
    var scale = 0.0f
    var progress = 0.0f
    var position = PointF(0f, 0f)
    var offset = PointF(0f, 0f)
    var focus = PointF(0f, 0f)
}
