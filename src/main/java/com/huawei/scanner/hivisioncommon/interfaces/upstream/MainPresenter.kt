/*
 * Extends BasePresenter, so start sits beside these calls, and ties the home page together:
 * setMainView hands over a MainContract.View, and getModePresenter maps a nullable mode name to a
 * non-null ModePresenter. Most remaining methods forward UI lifecycle, surface, network,
 * orientation and touch events, or drive the flash light through separate init, pause and resume
 * calls. The presenter's own lifecycle runs through initMain, initMode, show, hide and destroy,
 * and destroy leaves it unusable per its doc.
 */
package com.huawei.scanner.hivisioncommon.interfaces.upstream

import android.content.Intent
import android.graphics.SurfaceTexture
import android.view.MotionEvent

/**
 * 主页Presenter接口，给CameraActivity提供调用
 */
interface MainPresenter : BasePresenter {

    /**
     * 根据传入的模式名称返回对应的ModePresenter
     */
    fun getModePresenter(modeName: String?): ModePresenter

    /**
     * 判断当前界面是否支持传入的模式并且Toast相关提示文案
     */
    fun isSupportAndShowToast(modeName: String)

    /**
     * 设置主页View
     */
    fun setMainView(mainView: MainContract.View)

    /**
     * 初始化主界面，首次加载Presenter的时候调用
     */
    fun initMain()

    /**
     * 初始化拍摄模式
     */
    fun initMode()

    /**
     * 停止Preview与ImageProcess同时使当前Presenter处于不可用状态
     */
    fun destroy()

    /**
     * 初始化闪光灯
     */
    fun initFlashLight()

    /**
     * 保存结果图片文件
     */
    fun saveResultBitmapFile()

    /**
     * UI生命周期onOrientationChanged回调转发
     */
    fun onOrientationChanged(orientation: Int)

    /**
     * 恢复闪光灯
     */
    fun resumeFlashLight()

    /**
     * 预览纹理更新回调转发
     */
    fun onSurfaceTextureUpdated()

    /**
     * 展示主页面时主Presenter需要做的设置
     */
    fun show()

    /**
     * 网络连接回调转发
     */
    fun onNetworkConnect(isAvailable: Boolean)

    /**
     * UI生命周期onSurfaceTextureAvailable回调转发
     */
    fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?)

    /**
     * 显示Toast
     */
    fun showToast(text: String?)

    /**
     * 设置相机API及依赖它的对象
     */
    fun setCameraApiAndObjectRelyOnIt()

    /**
     * UI生命周期onBackPressed回调转发
     */
    fun onBackPressed(): Boolean

    /**
     * 当前是否正在识别
     */
    fun isCapturing(): Boolean

    /**
     * 是否正在预览期间缩放
     */
    fun isZooming(): Boolean

    /**
     * 更新预览方法
     */
    fun updateTextureMatrix()

    /**
     * 重置模式
     */
    fun resetMode(intent: Intent?)

    /**
     * 暂停闪光灯
     */
    fun pauseFlashLight()

    /**
     * 网络断开回调转发
     */
    fun onNetworkDisconnect(isAvailable: Boolean)

    /**
     * No-argument pair with hideTextureView below.
     */
    fun showTextureView()

    fun hideTextureView()

    /**
     * 分发Touch事件
     */
    fun dispatchTouchEvent(event: MotionEvent?): Boolean
    /**
     * Three showToast overloads exist: nullable text, a resource id, and a resource id with a
     * duration.
     */
    fun showToast(resId: Int)

    fun showToast(resId: Int, duration: Int)

    /**
     * Counterpart of show.
     */
    fun hide()
}
