/*
 * The contract for computing centering and clamped pan offsets from a BoundaryState, a fit scale
 * from an ImageBoundState, and accepting an orientation.
 */
package app.gesture.bounds

import android.graphics.PointF
import app.gesture.state.BoundaryState
import app.gesture.state.ImageBoundState

interface ZoomBoundsCalculator {

    fun getCenterOffset(boundaryState: BoundaryState): PointF

    fun getBoundedOffset(boundaryState: BoundaryState): PointF

    fun setOrientation(orientation: Int)

    fun getFitScale(imageBoundState: ImageBoundState): Float

}
