/*
 * Callback reporting whether a third-party app was opened.
 */
package com.huawei.scanner.qrcodemodule.Listener

interface JumpAppListener {
    /**
     * 判断是否打开第三方app回调。
     */
    fun openApp(isOpen: Boolean)
}
