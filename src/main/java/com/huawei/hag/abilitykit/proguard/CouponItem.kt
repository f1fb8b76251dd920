package com.huawei.hag.abilitykit.proguard

/**
 * A coupon of a hot-word product: the amount it takes off.
 */
data class CouponItem(val amount: String? = null)
