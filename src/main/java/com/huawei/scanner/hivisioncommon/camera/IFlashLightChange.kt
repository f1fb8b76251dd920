package com.huawei.scanner.hivisioncommon.camera

/**
 * flash灯变化监听器
 *
 */
interface IFlashLightChange {
    /**
     * flash灯变化回调
     *
     * @param status flash灯变化状态
     */
    fun onFlashLightChanged(status: Int)
}
