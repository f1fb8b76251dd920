/*
 * Contract for a magnifier updated with start and end points and closed by dismiss.
 */
package app.magnifier

import android.graphics.Point

interface FingerMagnifier {
    fun updatePoints(start: Point, end: Point)
    fun dismiss()
}
