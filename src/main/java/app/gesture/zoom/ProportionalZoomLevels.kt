package app.gesture.zoom

class ProportionalZoomLevels : GestureConfig {


    private var currentMinScale: Float = 1.0f
    override val minScale: Float
        get() = currentMinScale
    override var midScale: Float = 1.5f
    override var maxScale: Float = 2.0f

    /**
     * Max is twice min and mid lies halfway; e.g. min 0.8 gives max 1.6, mid 1.2.
     */
    override fun setMinScale(minScale: Float) {
        this.currentMinScale = minScale
        this.maxScale = minScale * 2
        this.midScale = (this.currentMinScale + this.maxScale) * 0.5f
    }

    override val decayRate: Float
        get() = 0.996f

    override val unitScale: Float
        get() = 1f

    override val doubleTapScale: Float
        get() = maxScale

}
