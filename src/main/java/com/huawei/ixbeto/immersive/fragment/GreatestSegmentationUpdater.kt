/*
 * Copies the url of the segment SegmentationHelper reports as selected into the image info.
 */
package com.huawei.ixbeto.immersive.fragment

import app.segment.SegmentationHelper
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo

internal class GreatestSegmentationUpdater(
    private val imageInfo: SegmentedImageInfo,
) {
    operator fun invoke() {
        val greatestSegmentation = SegmentationHelper.instance.getSelectedSegment()
        // When there is no selected segment, or its url is null, the current url is kept.
        imageInfo.url = greatestSegmentation?.url ?: imageInfo.url
    }
}
