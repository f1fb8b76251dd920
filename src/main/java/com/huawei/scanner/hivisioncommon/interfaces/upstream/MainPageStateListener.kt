/*
 * Declares two argument-less callbacks, onShow and onHide, for page visibility changes.
 */
package com.huawei.scanner.hivisioncommon.interfaces.upstream

/**
 * 相机页面可见性变化的监听
 */
interface MainPageStateListener {
    fun onShow()

    fun onHide()
}
