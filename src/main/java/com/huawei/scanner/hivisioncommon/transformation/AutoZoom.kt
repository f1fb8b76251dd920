package com.huawei.scanner.hivisioncommon.transformation

/**
 * 自动变焦
 */
interface AutoZoom {

    /**
     * 自动变焦
     * @param optimalZoomValue 最优的zoom值
     */
    fun onAutoZoom(optimalZoomValue: Float)

    /**
     * Hands this auto-zoom the ZoomOperator it works with.
     */
    fun setZoomOperator(zoomOperator: ZoomOperator)
}
