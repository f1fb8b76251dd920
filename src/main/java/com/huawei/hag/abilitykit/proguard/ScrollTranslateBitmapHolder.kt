package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * Holds the screenshot that the scroll translation starts from.
 */
interface ScrollTranslateBitmapHolder {
    fun setBitmap(bitmap: Bitmap?)
}
