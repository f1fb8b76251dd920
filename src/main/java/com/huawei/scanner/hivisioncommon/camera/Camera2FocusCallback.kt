/*
 * Callback pair reporting when the camera gains or loses focus.
 */
package com.huawei.scanner.hivisioncommon.camera

/**
 * Camera2聚焦状态回调
 *
 */
interface Camera2FocusCallback {
    fun onFocus()

    fun onLoseFocus()
}
