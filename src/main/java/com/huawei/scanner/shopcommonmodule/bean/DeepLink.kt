package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * information of deepLink
 *
 * @property appName appName
 * @property appPackage appPackage
 * @property url url
 */
data class DeepLink(
    @SerializedName("appName")
    val appName: String?,
    @SerializedName("appPackage")
    val appPackage: String?,
    @SerializedName("url")
    val url: String?
)
