package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The pictures that the complaint page receives with a report: first the screen, then the result
 * shown over it.
 */
interface ComplaintImageProvider {
    fun getFirstImage(): Bitmap?

    fun getSecondImage(): Bitmap?
}
