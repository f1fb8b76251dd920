package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * price info of coupon
 *
 * @property finalPrice price with coupon
 * @property originPrice origin price of product
 */
data class CouponInfo(
    @SerializedName("finalPrice")
    val finalPrice: String?,
    @SerializedName("originPrice")
    val originPrice: String?
)
