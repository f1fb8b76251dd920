/*
 * Groups the large, medium and small variants of one picture, each optional and read from its own
 * JSON key.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Image(
    @SerializedName(value = "large")
    val largeSizeImage: LargeSizeImage?,

    @SerializedName(value = "medium")
    val mediumSizeImage: MediumSizeImage?,

    @SerializedName(value = "small")
    val smallSizeImage: SmallSizeImage?,
) : Serializable
