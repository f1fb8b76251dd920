/*
 * Reports whether the segmentation helper finds a mask contour at the given event position; any
 * non-null contour counts as valid.
 */
package com.huawei.ixbeto.immersive.viewmodel

import android.graphics.Point
import app.segment.SegmentationHelper

internal class UrlValidityCheck(
    private val eventPosition: Point
) {
    suspend operator fun invoke(): Boolean {
        val contourHandler = SegmentationHelper.instance.findMaskContour(eventPosition)
        return contourHandler != null
    }
}
