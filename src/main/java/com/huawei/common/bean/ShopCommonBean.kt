package com.huawei.common.bean

/**
 * One commodity of the shopping server's answer, from the shop named by provider.
 * extendInfo is the JSON of an ExtendInfo.
 */
data class ShopCommonBean(
    val provider: String? = null,
    val name: String? = null,
    val mainImage: String? = null,
    val minPrice: String? = null,
    val maxPrice: String? = null,
    val priceUnit: String? = null,
    val storeName: String? = null,
    val storeAppName: String? = null,
    val url: String? = null,
    val webUrl: String? = null,
    val deepLinkUrl: String? = null,
    val quickAppUrl: String? = null,
    val couponInfo: String? = null,
    val soldNum: String? = null,
    val extendInfo: String? = null
)
