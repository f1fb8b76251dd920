/*
 * Segmentation result with optional height, width and mask contours, and a score that defaults to
 * 0.
 */
package com.huawei.ixbeto.sheetuikit.data

data class ImageSegmentation(
        val height: Int? = null,
        val width: Int? = null,
        val segMasks: List<MaskContour>? = null,
        val segScore: Float? = 0.0f
)
