package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * detailUrl info of product, including deeplink, quick app and url
 *
 * @property deepLink deeplink info of product
 * @property quickApp quick app info of product
 * @property webURL web url of product
 */
data class DetailUrl(
    @SerializedName("deepLink")
    val deepLink: DeepLink?,
    @SerializedName("quickApp")
    val quickApp: QuickApp?,
    @SerializedName("webURL")
    val webURL: String?
)
