package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * DeepLink Bean Class
 *
 * 请求响应返回的内部DeepLink对象
 *
 */
data class DeepLink(
    @SerializedName("appName")
    val appName: String?,
    @SerializedName("appPackage")
    val appPackage: String?,
    @SerializedName("backUpAppPackageList")
    val backUpAppPackageList: String?,
    @SerializedName("minAndroidAPILevel")
    val minAndroidAPILevel: String?,
    @SerializedName("minVersion")
    val minVersion: Int?,
    @SerializedName("url")
    val url: String?
) : Serializable
