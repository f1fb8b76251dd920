package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * information of product image with the minimum size set
 *
 * @property url url of product image
 * @property heightPixels height of image with minimum size
 * @property widthPixels width of image with minimum size
 */
data class Image(
    @SerializedName("url")
    val url: String?,
    @SerializedName("heightPixels")
    val heightPixels: String?,
    @SerializedName("widthPixels")
    val widthPixels: String?
)
