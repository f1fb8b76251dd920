package com.huawei.hag.abilitykit.proguard

import org.koin.java.KoinJavaComponent

/**
 * Frees what the picture translation keeps for the app when its screen goes: the screenshot kept for
 * the scroll translation's first screen.
 */
object TranslateResourceManager {
    @JvmStatic
    fun release() {
        KoinJavaComponent.get<BitmapCache>(BitmapCache::class.java).clear()
    }
}
