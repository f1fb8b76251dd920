package com.huawei.hag.abilitykit.proguard

/**
 * The shortcut bar's window state: whether its fragment has been destroyed.
 */
object ShortcutWindowManager {
    @Volatile
    private var fragmentDestroyed = false

    @JvmStatic
    fun setFragmentDestroyed(destroyed: Boolean) {
        fragmentDestroyed = destroyed
    }
}
