package com.huawei.scanner.codescanmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * A code's box as the code engine reports it beside HiCodeCodeInfo.
 */
data class HiCodeRectangle(
        @SerializedName(value = "x") val x: Int = 0,
        @SerializedName(value = "y") val y: Int = 0,
        @SerializedName(value = "width") val width: Int = 0,
        @SerializedName(value = "height") val height: Int = 0
)
