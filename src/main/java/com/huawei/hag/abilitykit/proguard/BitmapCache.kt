package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The screenshot that the picture translation keeps for the scroll translation's first screen;
 * one for the app.
 */
class BitmapCache {
    private var bitmap: Bitmap? = null

    fun getBitmap(): Bitmap? = bitmap

    fun clear() {
        bitmap = null
    }
}
