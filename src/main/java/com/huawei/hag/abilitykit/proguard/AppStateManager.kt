package com.huawei.hag.abilitykit.proguard

/**
 * The app's state that its screens share: whether the user has left them by the home key.
 */
class AppStateManager {
    @Volatile
    var isHomeKeyPressed = false
}
