package com.huawei.scanner.basicmodule.receiver

/**
 * Told by ScreenOffReceiver when the screen goes off.
 */
interface ScreenOffListener {
    fun onScreenOff()
}
