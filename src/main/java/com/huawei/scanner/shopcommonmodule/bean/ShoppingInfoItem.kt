/*
 * Holds one shopping result item as Gson parses it from JSON. Each property is bound to the JSON
 * key named in its SerializedName annotation, and nested objects such as images, sales, coupons,
 * tags and price history map to their own bean types.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality, hashCode and copy cover every constructor property. Renaming a
 * property leaves parsing unchanged because the JSON key comes from the annotation, as with
 * couponInfo filling couponInfoList.
 */
data class ShoppingInfoItem(
        @SerializedName("name") val name: String?,
        @SerializedName("minPrice") val minPrice: Double?,
        @SerializedName("maxPrice") val maxPrice: Double?,
        @SerializedName("priceUnit") val priceUnit: String?,
        @SerializedName("storeId") val storeId: String?,
        @SerializedName("storeName") val storeName: String?,
        @SerializedName("similarity") val similarity: String?,
        @SerializedName("detailUrl") val detailUrl: DetailUrl?,
        @SerializedName("defaultUrl") val defaultUrl: String?,
        @SerializedName("mainImage") val mainImage: ImageInfo?,
        @SerializedName("provider") val provider: String?,
        @SerializedName("providerIcon") val providerIcon: ImageInfo?,
        @SerializedName("sales") val sales: Sales?,
        @SerializedName("skuId") val skuId: String?,
        @SerializedName("couponInfo") val couponInfoList: List<CouponInfo>?,
        @SerializedName("brand") val brand: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("box") val box: String?,
        @SerializedName("offerId") val offerId: String?,
        @SerializedName("selfSupport") val selfSupport: String?,
        @SerializedName("tagInfo") val tagInfo: TagInfo?,
        @SerializedName("extendInfo") val extendInfo: String?,
        @SerializedName("historyPriceInfo") val historyPriceInfo: List<HistoryPriceInfo>,
        @SerializedName("historyPriceFlag") val historyPriceFlag: String?,
        @SerializedName("goodCount") val goodCount: Double?
)
