/*
 * Describes one mode's layout data: initialize supplies the ModeRectInfo, tips background resource
 * id, name and shutter-button flag, and updateScanFrameLayout replaces the ModeRectInfo later.
 * Getters read these back, and getScanRect returns a non-null Rect.
 */
package com.huawei.scanner.hivisioncommon.interfaces.upstream

import android.graphics.Rect
import com.huawei.scanner.hivisioncommon.mode.ModeRectInfo

/**
 * Mode抽象接口, 定义了每个任务模式的基本功能属性
 */
interface ModeInfo {
    /**
     * Declared as var, so each implementation must provide both a getter and a setter.
     */
    var isArLanguageSwitchShow: Boolean

    /**
     * 初始化Mode信息
     */
    fun initialize(modeRectInfo: ModeRectInfo, backgroundResId: Int, modeName: String, isNeedShow: Boolean)

    /**
     * 获取当前Mode的扫描框区域
     */
    fun getScanRect() : Rect

    /**
     * 获取当前Mode父区域的框区域
     */
    fun getModeRectInfo(): ModeRectInfo

    /**
     * 获取当前提示背景的资源Id
     */
    fun getTipsBackgroundResourceId(): Int

    /**
     * 获取当前Mode的名称
     */
    fun getModeName(): String

    /**
     * 更新扫描框布局
     */
    fun updateScanFrameLayout(modeRectInfo: ModeRectInfo)

    /**
     * 获取当前Mode是否需要显示快门按钮
     */
    fun isNeedShowShutterButton(): Boolean
}
