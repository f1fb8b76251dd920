/*
 * Tracks the current scan mode, the one before it and the tab's mode. Blank or "empty" inputs are
 * ignored, so each real switch shifts currentMode into oldMode.
 */
package com.huawei.scanner.hivisioncommon.mode

import android.text.TextUtils

class ModeStatus {
    // 上一次的扫描模式
    private var oldMode = ""

    var currentMode = ""
        private set

    // 标签页对应的扫描模式
    var currentTabMode = ""
        set(newModeName) {
            if (TextUtils.isEmpty(newModeName)) {
                return
            }
            // 根据业务逻辑，empty模式并不切换现有模式
            if (newModeName == ModeConstants.MODE_EMPTY) {
                return
            }
            field = newModeName
        }

    /**
     * currentTabMode is not reset here and keeps its last value.
     */
    fun clearMode() {
        oldMode = ""
        currentMode = ""
    }

    /**
     * Prefers the previous mode: after setMode("text") and then setMode("calorie") this returns
     * "text". It falls back to currentMode only when oldMode is blank or "empty".
     */
    fun getEffectiveMode(): String {
        // 当oldMode不为空且不是empty模式时，返回oldMode，否则返回currentMode。
        return if (TextUtils.isEmpty(oldMode) || TextUtils.equals(ModeConstants.MODE_EMPTY, oldMode)) {
            currentMode
        } else {
            oldMode
        }
    }

    fun setMode(newModeName: String) {
        if (TextUtils.isEmpty(newModeName)) {
            return
        }
        // 根据业务逻辑，empty模式并不切换现有模式
        if (newModeName == ModeConstants.MODE_EMPTY) {
            return
        }
        oldMode = currentMode
        currentMode = newModeName
        currentTabMode = newModeName
    }
}
