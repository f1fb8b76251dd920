/*
 * Zoom limits derived from a minimum scale, with the middle at 1.5 times and the maximum at 4
 * times the minimum; for example, a minimum of 0.5 gives 0.75 and 2.0.
 */
package app.gesture.zoom

class FixedZoomLevels : GestureConfig {


    private var currentMinScale: Float = 0.4f
    private var midScale: Float = 1.5f
    private var maxScale: Float = 4.0f

    override fun updateZoomLimits(minScale: Float) {
        this.currentMinScale = minScale
        this.maxScale = 4.0f * minScale
        this.midScale = minScale * 1.5f
    }

    override fun getMinZoom(): Float = currentMinScale

    override fun getMiddleZoom(): Float = midScale

    override fun getMaxZoom(): Float = maxScale

    override fun getScaleStep(): Float = 0.996f

    override fun getDefaultScale(): Float = 1f

    /**
     * Returns the current maximum, so it changes whenever updateZoomLimits runs.
     */
    override fun getDefaultMaxScale(): Float = maxScale

}
