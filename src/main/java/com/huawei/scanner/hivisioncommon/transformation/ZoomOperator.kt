/*
 * Declares the zoom operations an implementation must provide for double-tap, automatic and
 * pinch-gesture zoom, plus a writable flag and counter that implementations hold.
 */
package com.huawei.scanner.hivisioncommon.transformation

/**
 * 自动变焦手势变焦间的操作者
 */
interface ZoomOperator {
    /**
     * 更新减速zoom值
     */
    fun updateZoomLevel(zoom: Float)

    /**
     * 双击变焦
     */
    fun handleCameraZoomWhenDoubleTap()

    /**
     * 自动变焦
     */
    fun handleCameraAutoZoom(zoom: Float)

    /**
     * 手势变焦
     */
    fun handleGestureZoom(scale: Float): Boolean

    /**
     * 刷新当前zoom值，presenter重新设置zoom为最新zoom值
     */
    fun refreshCameraZoom()

    fun modifyZoomByLevel()

    var isForceForbidAutoZoom: Boolean

    var zoomCount: Int

}
