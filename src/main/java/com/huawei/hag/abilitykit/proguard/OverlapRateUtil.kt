package com.huawei.hag.abilitykit.proguard

import com.huawei.hiai.privacyrecg.PrivacyRect

/**
 * Tells whether the recognised areas overlap so much that they are painted as one mosaic rather
 * than one cover per area: more than 20 areas overlap another, or their summed size is more than
 * 2.5 times the box around them all.
 */
object OverlapRateUtil {
    private const val MAX_OVER_SIZE_RATE_LIMIT = 2.5

    private const val MAX_OVER_SIZE_AREAS_LIMIT = 20

    fun isHighOverlapRate(rects: List<PrivacyRect>): Boolean {
        if (rects.isEmpty()) {
            return false
        }
        val overlapping = rects.count { rect ->
            rects.any { it !== rect && android.graphics.Rect.intersects(it.rect, rect.rect) }
        }
        val bounds = android.graphics.Rect(rects[0].rect)
        rects.forEach { bounds.union(it.rect) }
        val boundsSize = bounds.width().toDouble() * bounds.height()
        val summedSize = rects.sumOf { it.rect.width().toDouble() * it.rect.height() }
        return overlapping > MAX_OVER_SIZE_AREAS_LIMIT ||
            (boundsSize > 0 && summedSize / boundsSize > MAX_OVER_SIZE_RATE_LIMIT)
    }
}
