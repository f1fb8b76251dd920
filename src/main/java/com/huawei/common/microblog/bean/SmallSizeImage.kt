/*
 * Serializable image record that Gson fills from the JSON key url, which may be null.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SmallSizeImage(
        @SerializedName("url")
        val url: String?
) : Serializable
