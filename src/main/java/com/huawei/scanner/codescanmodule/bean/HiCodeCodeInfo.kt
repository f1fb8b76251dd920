package com.huawei.scanner.codescanmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * 码子信息，包含格式、坐标等信息.
 *
 */
data class HiCodeCodeInfo(
        @SerializedName(value = "box") val box: HiCodeRectangle? = null,
        @SerializedName(value = "realBox") val realBox: HiCodeRectangle? = null,
        @SerializedName(value = "type") val type: Int = 0,
        @SerializedName(value = "confidence") val confidence: Float = 0f,
        @SerializedName(value = "text") val text: String? = null,
        @SerializedName(value = "subType") val subType: Int = 0
)
