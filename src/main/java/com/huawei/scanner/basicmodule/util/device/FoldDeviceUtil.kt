/*
 * Caches fold-screen facts obtained through a Koin-provided HwFoldScreenReflectClass.
 * initFoldDevice stores whether the device folds. updateFolderMode stores the current display mode
 * and keeps the previous one. The state checks only read these cached fields, so they return false
 * until initFoldDevice has run, and they reflect the mode from the last updateFolderMode call.
 */
package com.huawei.scanner.basicmodule.util.device

import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 折叠屏控制类
 */

object FoldDeviceUtil : KoinComponent {
    private const val TAG = "FoldDeviceUtil"

    // 折叠屏展开全屏状态
    private const val FOLD_EXPAND_SCREEN_STATE = 1

    // 折叠屏折叠全屏状态
    private const val FOLD_MAIN_SCREEN_STATE = 2

    // 折叠屏外屏状态
    private const val FOLD_SECOND_SCREEN_STATE = 3

    // 是否是折叠屏设备
    private var isFoldeable = false

    // 折叠屏模式
    private var foldMode = -1

    // 上一次的折叠屏模式
    private var oldFoldMode = -1

    /**
     * 获取折叠屏状态
     */
    private fun getFolderState(): Int {
        Logger.logInfo(TAG, "getFolderState begin")
        val foldMode: Int = get<HwFoldScreenReflectClass>().getDisplayMode()
        Logger.logInfo(TAG, "getFoldMode end: $foldMode")
        return foldMode
    }

    /**
     * 缓存折叠屏状态
     */
    @JvmStatic
    fun updateFolderMode() {
        // The previous mode must be saved before the query overwrites foldMode. After the first
        // call oldFoldMode is still -1, and a failed reflective query stores -1 as the mode.
        oldFoldMode = foldMode
        foldMode = getFolderState()
    }

    /**
     * 上一次的折叠屏状态
     */
    @JvmStatic
    fun getLastTimeFolderState(): Int {
        return oldFoldMode
    }

    /**
     * 获取缓存的折叠屏状态
     */
    @JvmStatic
    fun getFolderStateByLazy(): Int {
        // Returns the cached value without querying the system; it is -1 until updateFolderMode
        // has run.
        return foldMode
    }

    /**
     * 应用启动时判断是否为折叠屏设备
     */
    @JvmStatic
    fun initFoldDevice() {
        Logger.logInfo(TAG, "isFoldeable begin")
        isFoldeable = get<HwFoldScreenReflectClass>().isFoldable()
        Logger.logInfo(TAG, "isFoldeable end: $isFoldeable")
    }

    /**
     * 是否为折叠屏设备且是第二屏
     */
    @JvmStatic
    fun isSecondaryScreen(): Boolean {
        // If isFoldeable is false, this is false whatever foldMode holds; a mode of 3 is the
        // outer-screen state defined above.
        return isFoldeable && foldMode == FOLD_SECOND_SCREEN_STATE
    }

    /**
     * 是否为折叠屏设备且是主屏状态
     */
    @JvmStatic
    fun isMainScreen(): Boolean {
        return isFoldeable && foldMode == FOLD_MAIN_SCREEN_STATE
    }

    /**
     * 是否为折叠屏设备且是展开屏状态
     */
    @JvmStatic
    fun isExpandedScreen(): Boolean {
        return isFoldeable && foldMode == FOLD_EXPAND_SCREEN_STATE
    }

    /**
     * 是否为折叠屏手机
     */
    @JvmStatic
    fun isFolderDevice(): Boolean {
        return isFoldeable
    }
}
