/*
 * Gson-mapped quick-app target: a url plus minimum platform and app versions, each null when
 * absent from the JSON.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuickApp(
    @SerializedName("minPlatformVersion")
    val minPlatformVersion: String?,

    @SerializedName("minVersion")
    val minVersion: String?,

    @SerializedName("url")
    val url: String?
): Serializable
