package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The scroll translation's keeper of the screen picture (the translate shortcuts hand it the
 * screenshot before the scroll screenshot starts); the loading screen only holds it.
 */
interface ScrollTranslateManager {
    fun setScreenshot(bitmap: Bitmap?)
}
