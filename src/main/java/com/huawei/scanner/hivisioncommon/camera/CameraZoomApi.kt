package com.huawei.scanner.hivisioncommon.camera

/**
 * 相机Zoom能力
 *
 */

interface CameraZoomApi {
    /**
     * 获取当前Zoom值
     *
     * @return 当前zoom值
     */
    val realZoom: Float

    /**
     * 获取相机支持的最大zoom值
     *
     * @return 最大zoom值
     */
    val maxZoomLevel: Float

    /**
     * 设置zoom值
     *
     * @param newZoom 新的zoom值
     */
    fun setZoom(newZoom: Float)
}
