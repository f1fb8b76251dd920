package com.huawei.scanner.hivisioncommon.camera

import android.graphics.SurfaceTexture
import android.util.Size

/**
 * Camera基础能力
 *
 */
interface CameraApi : CameraZoomApi {

    /**
     * 更改预览流宽高参数
     *
     * @param size 宽高参数
     */
    fun changeExpectSize(size: Size)

    /**
     * 释放相机资源
     */
    fun release()

    /**
     * 相机重置
     */
    fun destroy()

    /**
     * 相机暂停，释放不必要的资源
     */
    fun pause()

    /**
     * 相机恢复
     *
     * @param surfaceTexture SurfaceTexture
     */
    fun resume(surfaceTexture: SurfaceTexture?)

    /**
     * 设置连续聚焦
     */
    fun setContinuousFocus()

    /**
     * 设置自动聚焦
     */
    fun setAutoFocus()

    /**
     * 启用自动聚焦模式，在这种模式下，仅在手动调用聚焦的时候，相机才会执行聚焦动作
     */
    fun cancelAutoFocus()

    /**
     * 释放会话，动态顶卡时会用到
     *
     * @return 是否释放成功
     */
    fun releaseSession(): Boolean

    /**
     * 是否支持flash灯
     *
     * @return 是否支持flash灯
     */
    fun isSupportFlash(): Boolean

    /**
     * 修改相机配置
     *
     * @param cameraConfig 相机配置
     */
    fun applyCameraConfig(cameraConfig: CameraConfig)

    /**
     * 设置相机属性数值
     *
     * @param cameraKey 相机Kay
     * @param value 待更新的数值
     * @param listener 监听数值更新结果的回调
     * @param <T> 数值的类型
     */
    fun <T> setCameraParameterValue(
        cameraKey: CameraKey<T>,
        value: T,
        listener: ICameraParameterChange?
    )

    /**
     * 开启预览，如果主流未初始化，则会设置默认主流Size
     */
    fun startPreview()

    /**
     * 开启预览
     *
     * @param previewSize 预览宽高
     */
    fun startPreview(previewSize: Size)

    /**
     * 重置应对弱光场景相机帧率up factor
     */
    fun resetLightFactor()

    /**
     * 停止预览
     */
    fun stopPreview()

    /**
     * 设置预览surfaceTexture
     *
     * @param surface surfaceTexture
     */
    fun setPreviewSurface(surface: SurfaceTexture?)

    /**
     * 设置相机配置
     *
     * @param cameraConfig 相机配置
     */
    fun setCameraConfig(cameraConfig: CameraConfig)

    /**
     * 设置与服务联动的监听器，需要多服务并行的场景调用
     *
     * @param detectListener 联动监听
     */
    fun setServiceDetectListener(detectListener: IServiceDetect?)

    /**
     * Start and stop detection for the listener set through setServiceDetectListener, for scenes
     * where several services run in parallel.
     */
    fun startServiceDetect()

    fun stopServiceDetect()

    /**
     * 设置切换surfaceTexture，动态顶卡场景会用到
     *
     * @param surface 新的surfaceTexture
     * @param size                  surfaceTexture宽高
     */
    fun changeSurfaceTexture(surface: SurfaceTexture?, size: Size?)

    fun setCameraReleaseCallback(listener: ICameraReleaseListener?)

    fun setCameraStartPreviewCallback(listener: ICameraStartPreviewListener?)

    fun setFlashLightChangerCallback(listener: IFlashLightChange?)

    fun setCameraFocusCallback(listener: ICameraFocused?)

    /**
     * The result arrives through PictureCallback.onPictureToken, whose bitmap may be null.
     */
    fun takePicture(callback: PictureCallback?)

    fun setCameraCapturePreviewCallback(callback: Camera2PreviewCallback?)

    /**
     * This is a separate registration slot from setCameraCapturePreviewCallback, taking the same
     * callback type.
     */
    fun setCameraCapturePreviewCallback2(callback: Camera2PreviewCallback?)

    /**
     * Takes onFocus and onLoseFocus notifications. This is distinct from the ICameraFocused
     * success result set by setCameraFocusCallback.
     */
    fun setCameraCaptureFocusCallback(callback: Camera2FocusCallback?)

    fun setSessionCaptureCallback(listener: ISessionCaptureListener?)

    fun setNeedFrameBack(needFrameBack: Boolean)
}
