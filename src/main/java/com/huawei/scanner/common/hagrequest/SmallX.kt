/*
 * Same fields as Small without buttonType, each nullable with empty defaults.
 */
package com.huawei.scanner.common.hagrequest

data class SmallX(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
