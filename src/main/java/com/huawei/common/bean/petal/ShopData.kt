/*
 * Immutable record of one shop product; every field is nullable, so readers must handle missing
 * values.
 */
package com.huawei.common.bean.petal

/**
 * Prices come both as text (price, salePrice) and as numbers (priceNum, salePriceNum), each with
 * its own currency.
 */
data class ShopData(
    val cpId: String?,
    val displayName: String?,
    val height: Int?,
    val icon: String?,
    val imageLink: String?,
    val imageLinkTp: String?,
    val imageUrl: String?,
    val mobileLink: String?,
    val oriImageUrl: String?,
    val price: String?,
    val priceCurrency: String?,
    val priceNum: Double?,
    val salePrice: String?,
    val salePriceCurrency: String?,
    val salePriceNum: Double?,
    val sourceType: Int?,
    val storeId: String?,
    val title: String?,
    val hashId: String?,
    val url: String?,
    val width: Int?
)
