/*
 * Lets the main presenter drive one mode: setActivity, setMainPresenter and setNewMainPresenter
 * wire it up, and start comes from BasePresenter. onArrivedInMode and onLeaveMode mark entry and
 * exit, pause and resume close and open its flow, and destroy ends it. The main side can query its
 * network needs, zoom support, capture state, menu items, gallery selection count, ModeInfo and a
 * mode-specific preview Matrix, and it can trigger capture. isSurfaceDestroyed is the only member
 * with a default body, which returns true unless overridden.
 */
package com.huawei.scanner.hivisioncommon.interfaces.upstream

import android.graphics.Matrix
import android.util.Size
import androidx.activity.ComponentActivity
import com.huawei.scanner.hivisioncommon.menu.CustomMenuItem

/**
 * 该类功能:
 * 提供Presenter实例给Main主Presenter调取当前实例能力
 */
interface ModePresenter : BasePresenter {

    /**
     * 功能：判断当前模式是否支持缩放
     */
    fun isSupportGestureZoom(): Boolean

    /**
     * 进入模式时回调
     */
    fun onArrivedInMode(isFirst: Boolean)

    /**
     * 离开模式时回调
     */
    fun onLeaveMode(isDestroy: Boolean)

    /**
     *  功能：是否需要判断网络
     */
    fun isNeedCheckNetwork(): Boolean

    /**
     *  功能：是否需要在网络恢复正常（从断网状态到连网状态）的情况下，开启模式
     */
    fun isNeedStartWhenNetworkChanged(): Boolean

    /**
     * 功能：判断当前模式是否需要网络连接
     */
    fun isConnectionNeeded(): Boolean

    /**
     * 功能接口：设置当前Presenter所依附的Activity
     * @param activity 当前Presenter所依附的Activity
     */
    fun setActivity(activity: ComponentActivity)

    /**
     * 功能接口：设置主Presenter
     */
    fun setMainPresenter(mainPresenter: MainContract.Presenter)
    /**
     * Unlike setMainPresenter, it takes the NewMainContract presenter; both are abstract, so every
     * mode must implement them.
     */
    fun setNewMainPresenter(newMainPresenter: NewMainContract.Presenter)

    /**
     * 通知当前Mode所需要被关闭的流程
     */
    fun pause()

    /**
     * 功能接口: 获取当前Mode类型的信息
     * @return 当前Mode的信息
     */
    fun getCommonModeInfo(): ModeInfo?

    /**
     * 是否使用Hw动画
     */
    fun isHwAnimation(): Boolean

    /**
     * 通知当前Mode所需要被打开的流程
     */
    fun resume()

    /**
     * 用户确认免责声明后的回调
     */
    fun onDisclaimerConfirmed()

    /**
     * 判断当前状态是否为识别
     * @return true 为识别状态
     */
    fun isCapturing(): Boolean

    /**
     * 设置外层的MapView Fragment的展示状态
     */
    fun setIsMapDialogShow(isMapDialogShow: Boolean)

    /**
     * 获取需要展示的MoreMenu
     */
    fun getMoreMenuList(): List<CustomMenuItem>

    /**
     * 获取图库可选择的图片数量
     */
    fun getGallerySelectNumber(): Int

    /**
     * 允许主Presenter直接捕获的能力
     */
    fun capture()

    /**
     * Surface是否已销毁
     */
    fun isSurfaceDestroyed(): Boolean = true

    /**
     * 当前Mode的专用Matrix
     */
    fun getMatrixUpdatedByMode(screenSize: Size): Matrix?

    /**
     * 预览纹理更新回调
     */
    fun onSurfaceTextureUpdated()

    /**
     * 销毁Mode 具体实现类
     */
    fun destroy()

    /**
     * 是否需要展示TopTip
     */
    fun isNeedShowTopTip(): Boolean
}
