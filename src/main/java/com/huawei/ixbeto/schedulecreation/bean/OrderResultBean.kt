/*
 * Carries one schedule result. Gson maps each field from its JSON key, the class is Serializable,
 * and only startTime and endTime can be reassigned later.
 */
package com.huawei.ixbeto.schedulecreation.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderResultBean(
    @SerializedName("sceneType") val sceneType: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("startTime") var startTime: Long,
    @SerializedName("endTime") var endTime: Long,
    @SerializedName("location") val location: String?,
    @SerializedName("uri") val uri: String?,
    @SerializedName("timeList") val timeList: List<String>?
) : Serializable
