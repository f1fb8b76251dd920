/*
 * Maps banner fields to JSON keys for Gson; every field is nullable but has a non-null default.
 */
package com.huawei.scanner.common.hagrequest

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, a no-arg constructor exists, so keys missing from the
 * JSON keep these defaults.
 */
data class BannerInfo(
        @field:SerializedName("itemId")
        val itemId: String? = "",

        @field:SerializedName("type")
        val type: Int? = 0,

        @field:SerializedName("bgdUrl")
        val bgdUrl: String? = "",

        @field:SerializedName("iconUrl")
        val iconUrl: String? = "",

        @field:SerializedName("title")
        val title: String? = "",

        @field:SerializedName("clickThroughUrl")
        val clickThroughUrl: String? = "",

        @field:SerializedName("deeplinkUrl")
        val deeplinkUrl: String? = ""
)
