package com.huawei.hag.abilitykit.proguard

/**
 * Whether the screen has gone to the background since the shortcut bar last published its
 * shortcuts; the bar publishes them again on the next resume and clears it.
 */
class BackgroundState {
    private var background = false

    fun isBackground(): Boolean = background

    fun setBackground(background: Boolean) {
        this.background = background
    }
}
