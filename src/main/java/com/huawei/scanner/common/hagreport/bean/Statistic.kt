/*
 * Holds one promotion statistic record for JSON serialization with Gson, where each SerializedName
 * fixes the JSON key so renaming a Kotlin property leaves the serialized format unchanged.
 */
package com.huawei.scanner.common.hagreport.bean

import com.google.gson.annotations.SerializedName

data class Statistic(
    @SerializedName("activityId")
    val activityId: String,

    @SerializedName("actionType")
    val actionType: String,

    @SerializedName("actionId")
    val actionId: String,

    @SerializedName("abilityId")
    val abilityId: String,

    @SerializedName("linkType")
    val linkType: String,

    @SerializedName("promotionTraceId")
    val promotionTraceId: String,

    @SerializedName("exposureArea")
    val exposureArea: Int,

    @SerializedName("exposureDuration")
    val exposureDuration: Long,

    @SerializedName("ts")
    val ts: Long
)
