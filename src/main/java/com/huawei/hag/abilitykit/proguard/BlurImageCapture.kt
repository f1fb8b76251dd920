package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.graphics.Bitmap

/**
 * Gives the picture that a screen shows behind its blurred background.
 */
interface BlurImageCapture {
    /**
     * The picture for the given screen, or null when it has none.
     */
    fun getImage(activity: Activity): Bitmap?
}
