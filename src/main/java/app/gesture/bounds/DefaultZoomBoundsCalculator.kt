/*
 * Computes translation corrections for a zoomed image rectangle inside its parent view, plus a fit
 * scale for raw image sizes. getCenterOffset returns the shift that moves an oversized side flush
 * with the parent's edges or centers an undersized side. getBoundedOffset trims a requested offset
 * so that an oversized side opens no gap at either edge, and it zeroes the offset for an
 * undersized side. Orientation is ignored.
 */
package app.gesture.bounds

import android.graphics.PointF
import app.gesture.state.BoundaryState
import app.gesture.state.ImageBoundState

class DefaultZoomBoundsCalculator : ZoomBoundsCalculator {

    override fun getCenterOffset(boundaryState: BoundaryState): PointF {

        val bounds = boundaryState.ZoomedImageArea

        var x = 0f
        var y = 0f

        // Do not perform the bounds checking for the scaled width and height if
        // the respective dimension is already within parent's view bounds
        if (bounds.width() >= boundaryState.parentViewWidth) {

            // An oversized side with a gap on the left is pulled back by its left coordinate, and
            // a gap on the right then overrides that value.
            x = if (bounds.left > 0) {
                -bounds.left
            } else {
                0f
            }

            if (bounds.right < boundaryState.parentViewWidth) {
                x = boundaryState.parentViewWidth - bounds.right
            }

        }

        if (bounds.height() >= boundaryState.parentViewHeight) {

            y = if (bounds.top > 0) {
                -bounds.top
            } else {
                0f
            }

            if (bounds.bottom < boundaryState.parentViewHeight) {
                y = boundaryState.parentViewHeight - bounds.bottom
            }

        }

        // Centering example: a parent 1000 wide and a rectangle from 100 to 500 give 500 + 200 -
        // 500 = 200, which moves the rectangle to 300..700.
        if (bounds.width() < boundaryState.parentViewWidth) {
            x = (boundaryState.parentViewWidth / 2).toFloat() + bounds.width() / 2f - bounds.right
        }

        if (bounds.height() < boundaryState.parentViewHeight) {
            y = (boundaryState.parentViewHeight / 2).toFloat() + bounds.height() / 2f - bounds.bottom
        }

        return PointF(x, y)
    }

    override fun getBoundedOffset(boundaryState: BoundaryState): PointF {

        var x = boundaryState.offsetX
        var y = boundaryState.offsetY

        val bounds = boundaryState.ZoomedImageArea
        // Do not perform the bounds checking for the scaled width and height if
        // the respective dimension is already within parent's view bounds
        if (bounds.width() < boundaryState.parentViewWidth) {
            // An undersized side gets no translation here, unlike getCenterOffset, which centers
            // it.
            x = 0f
        } else {
            // Otherwise, the left edge should not move past the parent's left edge
            if (bounds.left + x > 0) {
                // Example: with left at -50 and x at 80, left + x is 30, so x becomes 50 and left
                // lands exactly on 0; a rectangle already at or past 0 is not moved.
                x = if (bounds.left < 0) -bounds.left else 0f
            } else if (bounds.right + x < boundaryState.parentViewWidth) {
                // and the right edge should not move past the parent's right edge
                x = if (bounds.right > boundaryState.parentViewWidth) {
                    // Example: with a parent 1000 wide, right at 1100 and x at -200, right + x is
                    // 900, so x becomes -100 and right lands on 1000.
                    boundaryState.parentViewWidth - bounds.right
                } else {
                    0f
                }
            }
        }

        if (bounds.height() < boundaryState.parentViewHeight) {
            // The vertical case mirrors the horizontal one, using top and bottom.
            y = 0f
        } else {
            if (bounds.top + y > 0) {
                y = if (bounds.top < 0) -bounds.top else 0f
            } else if (bounds.bottom + y < boundaryState.parentViewHeight) {
                y = if (bounds.bottom > boundaryState.parentViewHeight) {
                    boundaryState.parentViewHeight - bounds.bottom
                } else {
                    0f
                }
            }
        }

        return PointF(x, y)

    }

    /**
     * Orientation has no effect on any of these calculations.
     */
    override fun setOrientation(orientation: Int) {
        // NO OP
    }

    override fun getFitScale(imageBoundState: ImageBoundState): Float {
        var fitScale = 1f
        // When only the height overflows, the height ratio is used; when only the width overflows,
        // the width ratio is used.
        if (imageBoundState.parentViewWidth >= imageBoundState.imageWidth && imageBoundState.parentViewHeight < imageBoundState.imageHeight) {
            fitScale =
                imageBoundState.parentViewHeight.toFloat() / imageBoundState.imageHeight.toFloat()
        }
        if (imageBoundState.parentViewWidth < imageBoundState.imageWidth && imageBoundState.parentViewHeight >= imageBoundState.imageHeight) {
            fitScale =
                imageBoundState.parentViewWidth.toFloat() / imageBoundState.imageWidth.toFloat()
        }
        // When both sides overflow, or both are strictly smaller, the smaller ratio wins; for
        // example, a 1000x800 parent and a 2000x1000 image give min(0.5, 0.8) = 0.5. Any other mix
        // of equal sides returns 1.
        if (imageBoundState.parentViewWidth < imageBoundState.imageWidth && imageBoundState.parentViewHeight < imageBoundState.imageHeight || imageBoundState.parentViewWidth > imageBoundState.imageWidth && imageBoundState.parentViewHeight > imageBoundState.imageHeight) {
            fitScale = Math.min(
                imageBoundState.parentViewWidth.toFloat() / imageBoundState.imageWidth.toFloat(),
                imageBoundState.parentViewHeight.toFloat() / imageBoundState.imageHeight.toFloat()
            )
        }
        return fitScale
    }

}
