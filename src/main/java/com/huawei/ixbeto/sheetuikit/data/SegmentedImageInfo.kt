/*
 * Pairs a segmented image's URL string with its mask; getUrlAsUri parses the string, giving
 * Uri.EMPTY when url is null.
 */
package com.huawei.ixbeto.sheetuikit.data

import android.net.Uri

/**
 * 拆分后的图片信息
 * 拆分后图片内容与其mask
 */

data class SegmentedImageInfo constructor(var maskInfo: MaskContour, var url: String? = null) : ImageFeatureData() {
    fun getUrlAsUri(): Uri {
        return url?.let {
            Uri.parse(it)
        } ?: Uri.EMPTY
    }
}
