/*
 * Static, Java-callable front for one shared ModeStatus instance, through which every read and
 * write of the current mode, tab mode and effective mode passes.
 */
package com.huawei.scanner.hivisioncommon.mode

/** 获取和设置视觉模式 */
object ModeStatusProvider {
    private val modeStatus = ModeStatus()

    @JvmStatic
    fun getCurrentMode(): String {
        return modeStatus.currentMode
    }

    @JvmStatic
    fun setCurrentMode(mode: String?) {
        modeStatus.setMode(mode ?: "")
    }

    @JvmStatic
    fun getCurrentTabMode(): String {
        return modeStatus.currentTabMode
    }

    @JvmStatic
    fun setCurrentTabMode(mode: String?) {
        // A null tab mode leaves the stored value unchanged, whereas setCurrentMode stores an
        // empty string for null.
        modeStatus.currentTabMode = mode ?: return
    }

    @JvmStatic
    fun clearMode() {
        modeStatus.clearMode()
    }

    @JvmStatic
    fun getEffectiveMode(): String {
        return modeStatus.getEffectiveMode()
    }
}
