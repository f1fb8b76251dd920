package com.huawei.hag.abilitykit.proguard

import com.huawei.base.ui.widget.scalableimagecardview.ZoomImageViewConfig

/**
 * Reports what the user does with a zoomable picture: each zoom, told apart as zooming in or out
 * from the zoom factor of the last report.
 */
abstract class BaseImageViewDataReporter {
    private var zoomFactor = 1.0f

    abstract fun reportOperateImageView(newZoomFactor: Float, zoomImageViewConfig: ZoomImageViewConfig)

    /**
     * ZOOM_IN or ZOOM_OUT; a zoom beyond the picture's limits counts as reaching them.
     */
    fun getMotion(newZoomFactor: Float, zoomImageViewConfig: ZoomImageViewConfig): Int {
        val factor = newZoomFactor.coerceIn(zoomImageViewConfig.getMinZoom(), zoomImageViewConfig.getMaxZoom())
        return if (factor >= zoomFactor) MOTION_ZOOM_IN else MOTION_ZOOM_OUT
    }

    open fun getType(): Int = TYPE_ZOOM

    fun updateZoomFactor(newZoomFactor: Float) {
        zoomFactor = newZoomFactor
    }

    companion object {
        const val TYPE_ZOOM = 1
        const val MOTION_ZOOM_IN = 1
        const val MOTION_ZOOM_OUT = 2
    }
}
