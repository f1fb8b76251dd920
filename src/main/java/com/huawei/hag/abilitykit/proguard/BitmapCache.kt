package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The screenshot that the picture translation keeps for the scroll translation's first screen;
 * one for the app. The translate shortcuts set it (as the ScrollTranslateManager).
 */
class BitmapCache : ScrollTranslateManager {
    private var bitmap: Bitmap? = null

    override fun setScreenshot(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun getBitmap(): Bitmap? = bitmap

    fun clear() {
        bitmap = null
    }
}
