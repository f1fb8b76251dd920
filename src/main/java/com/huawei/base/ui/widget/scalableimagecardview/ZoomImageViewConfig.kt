/*
 * Supplies zoom limits to the gesture image view, based on the injected ZoomConfigHelper. Until
 * updateZoomLimits runs, the minimum is 1.0, the maximum 2.0 and the middle 1.5. If the helper
 * reports that no resize is needed, the minimum and maximum are both set to 1.0, which locks the
 * zoom. Otherwise the minimum is the given scale and the maximum is computeScale or 2.0. The
 * middle is recomputed as their midpoint each time.
 */
package com.huawei.base.ui.widget.scalableimagecardview

import app.log.Logger
import app.zoom.config.ZoomConfigHelper
import app.gesture.zoom.GestureConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZoomImageViewConfig : GestureConfig, KoinComponent {
    private val zoomConfigHelperLazy = inject<ZoomConfigHelper>()
    private val zoomConfigHelper: ZoomConfigHelper by zoomConfigHelperLazy
    /**
     * setMinZoom and setMaxZoom overwrite these fields without recomputing the middle value.
     */
    private var maxZoomValue: Float = MAX_SCALE
    private var minZoomValue: Float = MIN_SCALE
    private var middleZoomValue: Float = DOUBLE_TAP_SCALE

    companion object {
        const val MAX_SCALE = 2.0f
        const val MIN_SCALE = 1.0f
        const val DOUBLE_TAP_SCALE = 1.5f
    }

    override fun updateZoomLimits(minScale: Float) {
        val isImageReduced = zoomConfigHelper.needsResize()
        if (!isImageReduced) {
            minZoomValue = MIN_SCALE
            maxZoomValue = MIN_SCALE
        } else {
            minZoomValue = minScale
            maxZoomValue = zoomConfigHelper.computeScale() ?: MAX_SCALE
        }
        // For example, with minScale 0.5 and computeScale null, the maximum is 2.0 and the middle
        // is 1.25; without a resize, the middle is 1.0.
        middleZoomValue = (minZoomValue + maxZoomValue) * 0.5f
    }

    override fun getMaxZoom(): Float {
        Logger.logInfo("ZoomImageViewConfig", "getMaxZoom: $maxZoomValue")
        return maxZoomValue
    }

    /**
     * Returns the same value as getMaxZoom but without logging.
     */
    fun getMaxZoomValue(): Float {
        return maxZoomValue
    }

    override fun getMiddleZoom(): Float {
        return middleZoomValue
    }

    override fun getMinZoom(): Float {
        Logger.logInfo("ZoomImageViewConfig", "getMinZoom: $minZoomValue")
        return minZoomValue
    }

    fun getMinZoomValue(): Float {
        return minZoomValue
    }

    fun setMaxZoom(maxZoom: Float) {
        this.maxZoomValue = maxZoom
    }

    fun setMinZoom(minZoom: Float) {
        this.minZoomValue = minZoom
    }

    /**
     * The step and the two defaults below are fixed values that neither updateZoomLimits nor the
     * setters change.
     */
    override fun getScaleStep(): Float {
        return 0.996f
    }

    override fun getDefaultScale(): Float {
        return 1.0f
    }

    override fun getDefaultMaxScale(): Float {
        return 2.0f
    }


}
