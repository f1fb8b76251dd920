/*
 * Carries the tagText string of a tagInfo JSON object.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

data class TagInfo(
        @SerializedName("tagText") val tagText: String?
)
