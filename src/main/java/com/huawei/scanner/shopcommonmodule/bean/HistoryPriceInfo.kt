package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * information of historical price  of product
 *
 * @property currency currency
 * @property price price
 * @property salePrice sale price
 * @property time time
 * @property timeStamp timestamp
 */
data class HistoryPriceInfo(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("salePrice")
    val salePrice: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("timeStamp")
    val timeStamp: Double
)
