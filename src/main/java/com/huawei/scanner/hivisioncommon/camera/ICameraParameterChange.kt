package com.huawei.scanner.hivisioncommon.camera

/**
 * Camera相关属性变化回调接口
 *
 */
interface ICameraParameterChange {
    /**
     * Camera相关属性变化回调接口
     *
     * @param event 变化后的相机参数对象
     */
    fun onCameraParameterChange(event: ParameterEvent<*>?)
}
