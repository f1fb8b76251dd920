package com.huawei.scanner.hivisioncommon.camera

/**
 * 相机聚焦回调
 *
 */
interface ICameraFocused {
    /**
     * 聚焦结果
     *
     * @param succeed 聚焦是否成功
     */
    fun onCameraFocused(succeed: Boolean)
}
