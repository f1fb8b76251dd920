/*
 * Wraps the address of a picture's medium variant, read from url.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediumSizeImage(
    @SerializedName(value = "url")
    val url: String?,
) : Serializable
