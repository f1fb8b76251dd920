package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * 商业化信息结构体
 *
 */
data class CommercialInfo(
    @SerializedName("abilityId") val abilityId: String?,
    @SerializedName("activityId") val activityId: String?,
    @SerializedName("actionId") val actionId: String?
)
