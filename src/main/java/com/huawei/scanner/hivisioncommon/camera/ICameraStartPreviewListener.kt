package com.huawei.scanner.hivisioncommon.camera

/**
 * 相机创建监听
 *
 */
interface ICameraStartPreviewListener {
    /**
     * 相机创建回调
     *
     * @param cameraId 相机id
     */
    fun onCameraStartPreview(cameraId: String)
}
