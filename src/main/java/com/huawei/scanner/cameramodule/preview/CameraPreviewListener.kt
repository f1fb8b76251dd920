/*
 * Callbacks for preview frame updates, for the camera binding to a surface texture, and for
 * preview teardown.
 */
package com.huawei.scanner.cameramodule.preview

import android.graphics.SurfaceTexture

interface CameraPreviewListener {
    /**
     * 每一帧的画面更新时
     */
    fun onUpdate()

    /**
     * 相机开启时
     */
    fun onBindCamera(surface: SurfaceTexture?): Boolean

    /**
     * 预览页销毁时
     */
    fun onDestroyed(surface: SurfaceTexture?): Boolean
}
