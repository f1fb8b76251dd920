package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * information of url of product image
 *
 * @property small image with small size
 * @property medium image with medium size
 * @property large image with large size
 */
data class ImageInfo(
    @SerializedName("small")
    val small: Image?,
    @SerializedName("medium")
    val medium: Image?,
    @SerializedName("large")
    val large: Image?
)
