/*
 * Keeps a zoomed image rectangle within its parent view. getCenterOffset returns a settle shift
 * that closes edge gaps on an image larger than the view and centres a smaller one, reserving
 * extraDistance at the bottom. getBoundedOffset clamps a proposed pan offset on each axis, and
 * getFitScale gives the starting scale, using the width ratio alone in long-screenshot mode.
 */
package bound.checker

import android.graphics.PointF
import app.gesture.bounds.ZoomBoundsCalculator
import app.gesture.state.BoundaryState
import app.gesture.state.ImageBoundState
import app.log.Logger
import app.source.ScanSourceMode
import kotlin.math.min

class ContentSelectionBoundChecker : ZoomBoundsCalculator {
    /**
     * Bottom margin used by getCenterOffset; it stays zero until setOrientation stores a value.
     */
    private var extraDistance = 0

    override fun getCenterOffset(boundaryState: BoundaryState): PointF {
        val rect = boundaryState.ZoomedImageArea
        var focusX = 0f
        var focusY = 0f
        // An image at least as wide as the view must leave no side gap; only one side can gap at a
        // time, because right = left + width ≥ view width whenever left > 0.
        if (rect.width() >= boundaryState.parentViewWidth) {
            Logger.logInfo(
                "BoundCheckerContentSelectionImpl",
                "rect.width() >= boundaryState.parentViewWidth"
            )
            if (rect.left > 0) {
                Logger.logInfo("BoundCheckerContentSelectionImpl", "rect.left > 0")
                focusX = -rect.left
            }
            if (rect.right < boundaryState.parentViewWidth) {
                Logger.logInfo(
                    "BoundCheckerContentSelectionImpl",
                    "rect.right < boundaryState.parentViewWidth"
                )
                focusX = boundaryState.parentViewWidth - rect.right
            }
        }
        if (rect.height() >= boundaryState.parentViewHeight) {
            Logger.logInfo(
                "BoundCheckerContentSelectionImpl",
                "rect.height() >= boundaryState.parentViewHeight"
            )
            if (rect.top > 0) {
                Logger.logInfo("BoundCheckerContentSelectionImpl", "rect.left > 0")
                focusY = -rect.top
            }
            // The bottom limit sits extraDistance above the view's bottom, so a settled image may
            // stop short of it by that much.
            if (rect.bottom < boundaryState.parentViewHeight - extraDistance) {
                Logger.logInfo(
                    "BoundCheckerContentSelectionImpl",
                    "rect.bottom < boundaryState.parentViewHeight"
                )
                focusY = boundaryState.parentViewHeight - extraDistance - rect.bottom
            }
        }
        if (rect.width() < boundaryState.parentViewWidth) {
            Logger.logInfo(
                "BoundCheckerContentSelectionImpl",
                "rect.width() < boundaryState.parentViewWidth"
            )
            // Centres horizontally. For example, view 1000 and rect 100..500 give 500 + 200 - 500
            // = 200, which moves the image to 300..700.
            focusX = boundaryState.parentViewWidth / 2 + rect.width() / 2 - rect.right
        }
        if (rect.height() < boundaryState.parentViewHeight) {
            Logger.logInfo(
                "BoundCheckerContentSelectionImpl",
                "rect.height() < boundaryState.parentViewHeight"
            )
            // A short image moves only if its top is below the centred top, or its bottom is above
            // the centred bottom less extraDistance; if both hold, the bottom test wins.
            if (rect.top > boundaryState.parentViewHeight / 2 - rect.height() / 2) {
                focusY = boundaryState.parentViewHeight / 2 + rect.height() / 2 - rect.bottom
            }
            if (rect.bottom < boundaryState.parentViewHeight / 2 + rect.height() / 2 - extraDistance
            ) {
                focusY =
                    boundaryState.parentViewHeight / 2 + rect.height() / 2 - extraDistance - rect.bottom
            }
        }
        return PointF(focusX, focusY)
    }

    override fun getBoundedOffset(boundaryState: BoundaryState): PointF {
        var focusX = boundaryState.offsetX
        var focusY = boundaryState.offsetY
        val rect = boundaryState.ZoomedImageArea
        // A narrower image takes no horizontal pan; a wider one keeps the offset unless applying
        // it would open a side gap.
        if (rect.width() < boundaryState.parentViewWidth) {
            focusX = 0f
        } else {
            // For example, left -50 with offsetX 80 gives 50, which stops the left edge at 0; if
            // left is already at or right of 0, the offset becomes 0.
            if (rect.left + focusX > 0) {
                val newFocusX = 0 - rect.left
                focusX = if (rect.left < 0) newFocusX else 0f
            } else if (rect.right + focusX < boundaryState.parentViewWidth) {
                val newFocusY = boundaryState.parentViewWidth - rect.right
                focusX = if (rect.right > boundaryState.parentViewWidth) newFocusY else 0f
            }
        }
        if (rect.height() < boundaryState.parentViewHeight) {
            focusY = 0f
        } else {
            if (rect.top + focusY > 0) {
                val newFocusY = 0 - rect.top
                focusY = if (rect.top < 0) newFocusY else 0f
            } else if (rect.bottom + focusY < boundaryState.parentViewHeight) {
                val newFocusY = boundaryState.parentViewHeight - rect.bottom
                focusY = if (rect.bottom > boundaryState.parentViewHeight) newFocusY else 0f
            }
        }
        return PointF(focusX, focusY)
    }

    override fun setOrientation(orientation: Int) {
        Logger.logInfo("BoundCheckerContentSelectionImpl", "setExtraDistance, newExtraDistance: $orientation")
        extraDistance = orientation
    }

    /**
     * The smaller ratio fits the whole image. For example, view 1080x2000 and image 1080x6000 give
     * min(1.0, 0.33) = 0.33, while long-screenshot mode returns the width ratio 1.0.
     */
    override fun getFitScale(imageBoundState: ImageBoundState): Float {
        val isLongScreenshot = ScanSourceMode.isLongScreenshotActive()
        val horizontalFitScale = imageBoundState.parentViewWidth.toFloat() / imageBoundState.imageWidth
        val verticalFitScale = imageBoundState.parentViewHeight.toFloat() / imageBoundState.imageHeight
        val scale = min(horizontalFitScale, verticalFitScale)
        return if (isLongScreenshot) horizontalFitScale.toFloat() else scale.toFloat()
    }
}
