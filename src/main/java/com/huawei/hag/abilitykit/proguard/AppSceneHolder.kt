package com.huawei.hag.abilitykit.proguard

/**
 * The app scene that the screen shown last works in ("IxbeTo" for the consent dialog).
 */
object AppSceneHolder {
    @Volatile
    private var scene: String = ""

    @JvmStatic
    fun setScene(scene: String) {
        this.scene = scene
    }
}
