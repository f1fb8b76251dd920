/*
 * Adds Selector checks, logged under the selector's tag, for whether a press outlasted a timeout
 * or moved past a distance threshold.
 */
package app.selection.state

import android.graphics.PointF
import android.view.MotionEvent
import app.geometry.distance
import app.log.Logger

fun Selector.isLongClickTriggered(
    downTime: Long,
    timeout: Long = 400L,
): Boolean {
    // The clock is read twice, so at the boundary the logged result and the returned result can
    // differ.
    Logger.logInfo(this.getSelectorTag(), "satisfyLongClickTime ${System.currentTimeMillis() - downTime > timeout}")
    return System.currentTimeMillis() - downTime > timeout
}

fun Selector.isTouchPointMoved(
    event: MotionEvent,
    eventDownPoint: PointF,
    threshold: Int = 10,
): Boolean {
    val distance = eventDownPoint.distance(PointF(event.x, event.y))
    Logger.logInfo(this.getSelectorTag(), "isTouchPointMoved ${distance > threshold}")
    return distance > threshold
}
