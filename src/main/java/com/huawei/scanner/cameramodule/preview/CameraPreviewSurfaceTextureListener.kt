/*
 * Handles TextureView surface callbacks for the camera preview. When a surface becomes available,
 * it sets the buffer size from CameraAppUtil. It then lets the listener bind the camera, or hands
 * the surface to cameraApi if the listener does not take it, and applies the strategy's matrix to
 * textureView. Each frame update notifies the listener and counts frames, which may trigger a
 * one-time route navigation per surface. A null cameraApi, listener or textureView simply skips
 * its step.
 */
package com.huawei.scanner.cameramodule.preview

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.TextureView
import app.log.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil
import com.huawei.scanner.cameramodule.util.CameraAppUtil
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import org.koin.core.component.KoinComponent

/**
 * 相机预览的SurfaceTextureListener
 *
 */
class CameraPreviewSurfaceTextureListener : TextureView.SurfaceTextureListener, KoinComponent {
    companion object {
        //判断有没有进入分屏的界面刷新帧数
        const val FROZEN_SCREEN_NUM = 10;
        private const val TAG = "DefCameraPreviewSurfaceTextureListener"

    }
    internal var cameraApi: CameraApi? = null
    internal var listener: CameraPreviewListener? = null
    /**
     * Counts frame updates since the last onSurfaceTextureAvailable, which resets it to 0.
     */
    internal var surfaceFrameNum: Int = 0
    internal var textureView: TextureView? = null
    /**
     * Its matrix is applied to textureView once per available surface; a null matrix leaves the
     * view's transform as it is.
     */
    internal var strategy: TransformMatrixStrategy = DefaultTransformMatrixStrategy()
    //二分之一屏的toast是否已展示
    private var isSecondScreenToastShowed = false

    /**
     * 判断有没有进入分屏的界面
     */
    private fun isInSecondScreen() {
        // The count rises on every update, so the check below can pass from the tenth frame on.
        // The flag is set before the Activity check, so a non-Activity context also ends further
        // attempts until the surface is recreated.
        surfaceFrameNum++
        if (surfaceFrameNum >= FROZEN_SCREEN_NUM && !isSecondScreenToastShowed && BaseAppUtil.isTahitiProduct() && BaseAppUtil.getFoldMode() == 3) {
            Logger.logInfo(TAG, "start Second in onSurfaceTextureUpdated")
            isSecondScreenToastShowed = true
            val context = textureView?.context
            if(context is Activity){
                ARouter.getInstance().build("/SecondScreenToast/activity").navigation()
            }
        }
    }
    /**
     * 当preview layout初始化完时回调，此时可以开启相机
     *
     * @param surface 预览SurfaceTexture
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.logBegin(TAG, "onSurfaceTextureAvailable")
        // Resetting both lets the frame count and the one-time navigation start over for each new
        // surface.
        surfaceFrameNum = 0
        isSecondScreenToastShowed = false
        val optimalPreviewSize = CameraAppUtil.getOptimalPreviewSize()
        surface.setDefaultBufferSize(optimalPreviewSize.width, optimalPreviewSize.height)
        // Defaults to false so that, with no listener, cameraApi receives the surface.
        var isInterceptRequest = false
        if (listener != null) {
           isInterceptRequest = (listener!!.onBindCamera(surface))
        }

        if (!isInterceptRequest) {
            cameraApi?.changeSurfaceTexture(surface, CameraSizeUtil.SIZE_4_TO_3_WITH_1440_X_1080)
        }
        // This runs after the camera is bound, whichever path bound it.
        strategy.getTransformMatrix()?.let {
            textureView?.setTransform(it)
        }
        Logger.logEnd(TAG, "onSurfaceTextureAvailable")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger.logInfo(TAG, "onSurfaceTextureDestroyed:$surface")
        // Defaults to true, so with no listener TextureView is told it may release the surface
        // itself.
        var isInterceptRequest = true
        if (listener != null) {
            isInterceptRequest = (listener!!.onDestroyed(surface))
        }
        return isInterceptRequest
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.logInfo(TAG, "onSurfaceTextureSizeChanged:$surface width=$width height=$height")
        // Keeps the optimal preview size set in onSurfaceTextureAvailable after the view resizes.
        val optimalPreviewSize = CameraAppUtil.getOptimalPreviewSize()
        surface.setDefaultBufferSize(optimalPreviewSize.width, optimalPreviewSize.height)
    }

    /**
     * Called once per new preview frame, so the listener hears about every frame before the count
     * advances.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        listener?.onUpdate()
        isInSecondScreen()
    }
}
