/*
 * The zoomed image rectangle, the requested pan offset and the parent size used by bounds
 * calculations.
 */
package app.gesture.state

import android.graphics.RectF

data class BoundaryState(
    val ZoomedImageArea: RectF,
    val offsetX: Float,
    val offsetY: Float,
    val parentViewWidth: Int,
    val parentViewHeight: Int
)
