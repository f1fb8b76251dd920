package com.huawei.common.bean

/**
 * The extra tags of a commodity: where it ships from and its discounts.
 */
data class ExtendInfo(val tags: Tags = Tags()) {
    data class Tags(val shipFrom: String = "", val hwDiscount: Array<String> = emptyArray())
}
