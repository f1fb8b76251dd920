package app.search.animation

import android.animation.TypeEvaluator
import android.view.ViewGroup
import app.log.Logger

/**
 * Only height is interpolated; the result is always the container's own params object.
 */
class HeightEvaluator(view: ViewGroup) : TypeEvaluator<ViewGroup.LayoutParams> {
    // The ViewGroup whose layout parameters will be modified
    private val container: ViewGroup = view

    // Evaluates the height of the container based on fraction, initial, and final layout parameters
    override fun evaluate(
        fraction: Float,
        initial: ViewGroup.LayoutParams?,
        finalWaterfallLayoutParams: ViewGroup.LayoutParams?
    ): ViewGroup.LayoutParams {
        val params = container.layoutParams
        if (initial == null || finalWaterfallLayoutParams == null) {
            // Without both endpoints, the container keeps its current height.
            return params
        }

        val deltaWaterfallHeight = finalWaterfallLayoutParams.height - initial.height
        // Linear interpolation: from 100 to 300 at fraction 0.25 gives 150.
        val currentWaterfallheight = initial.height + (deltaWaterfallHeight * fraction)
        // toInt truncates, so 150.9 becomes 150.
        val height = currentWaterfallheight.toInt()
        Logger.debug("HeightEvaluator", "evaluate fraction: " + fraction + ", height: " + height)
        params.height = height
        // Without this request, the changed height would not be laid out.
        container.requestLayout()
        return params
    }
}
