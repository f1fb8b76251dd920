package app.gesture.zoom

class FixedZoomLevels : GestureConfig {


    private var currentMinScale: Float = 0.4f
    override val minScale: Float
        get() = currentMinScale
    override var midScale: Float = 1.5f
    override var maxScale: Float = 4.0f

    /**
     * Max and mid follow min: min 0.5 gives max 2.0, mid 0.75.
     */
    override fun setMinScale(minScale: Float) {
        this.currentMinScale = minScale
        this.maxScale = 4.0f * minScale
        this.midScale = minScale * 1.5f
    }

    override val decayRate: Float
        get() = 0.996f

    override val unitScale: Float
        get() = 1f

    override val doubleTapScale: Float
        get() = maxScale

}
