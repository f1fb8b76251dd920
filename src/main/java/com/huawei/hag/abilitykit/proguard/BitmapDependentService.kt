package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * A shortcut service that needs the screen's picture before it is prepared.
 */
interface BitmapDependentService {
    fun setScreenshot(bitmap: Bitmap?)
}
