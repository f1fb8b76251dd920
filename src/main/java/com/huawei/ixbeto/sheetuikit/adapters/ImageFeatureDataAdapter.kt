/*
 * Gathers the outline polygons of image feature records into one read-only list, keeping the input
 * order. The lazily built filePath is not used by collectContours.
 */
package com.huawei.ixbeto.sheetuikit.adapters

import android.graphics.Point
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import com.huawei.ixbeto.sheetuikit.data.ImageFeatureData
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class ImageFeatureDataAdapter {
    /**
     * Resolved on first access under the app's files directory, with a trailing slash.
     */
    val filePath: String by lazy {
        "${BaseAppUtil.getContext().applicationContext.filesDir.path}/ImgSeg/"
    }

    /**
     * Records with a null rect or contour, and any other subtype, add nothing. For example, three
     * inputs where one has a null rect yield two point lists.
     */
    fun collectContours(imageFeatureData: List<ImageFeatureData>): List<List<Point>> = mutableListOf<List<Point>>().apply {
        imageFeatureData.forEach { data ->
            when (data) {
                is CaImageInfo -> {
                    data.rect?.toPoints()?.let { list ->
                        add(list)
                    }
                }

                is SegmentedImageInfo -> {
                    data.maskInfo.contour?.let { contours ->
                        add(contours)
                    }
                }
            }
        }
    }.toList()
}
