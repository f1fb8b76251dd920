package com.huawei.scanner.hivisioncommon.camera

/**
 * 相机释放监听
 *
 */
interface ICameraReleaseListener {
    /**
     * 相机释放回调
     *
     * @param cameraId 相机id
     */
    fun onCameraRelease(cameraId: String?)
}
