/*
 * Zoom limits derived from a minimum scale, with the maximum at twice the minimum and the middle
 * at their average; for example, a minimum of 0.8 gives a maximum of 1.6 and a middle of 1.2.
 */
package app.gesture.zoom

class ProportionalZoomLevels : GestureConfig {


    private var currentMinScale: Float = 1.0f
    private var midScale: Float = 1.5f
    private var maxScale: Float = 2.0f

    override fun updateZoomLimits(minScale: Float) {
        this.currentMinScale = minScale
        this.maxScale = minScale * 2
        // Reads the maxScale that was just updated, so this must follow that assignment; the
        // result is always 1.5 times the minimum.
        this.midScale = (this.currentMinScale + this.maxScale) * 0.5f
    }

    override fun getMinZoom(): Float = currentMinScale

    override fun getMiddleZoom(): Float = midScale

    override fun getMaxZoom(): Float = maxScale

    override fun getScaleStep(): Float = 0.996f

    override fun getDefaultScale(): Float = 1f

    override fun getDefaultMaxScale(): Float = maxScale

}
