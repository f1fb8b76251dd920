package com.huawei.hag.abilitykit.proguard

import android.graphics.Rect

/**
 * How much two areas overlap: the shared area over the smaller area's size (0 when they don't).
 */
object RectOverlapUtil {
    @JvmStatic
    fun calculateOverlapRate(first: Rect, second: Rect): Double {
        val shared = Rect()
        if (!shared.setIntersect(first, second)) {
            return 0.0
        }
        val smaller = minOf(first.width().toDouble() * first.height(), second.width().toDouble() * second.height())
        return if (smaller > 0) shared.width().toDouble() * shared.height() / smaller else 0.0
    }
}
