/*
 * Mirrors Large field for field, yet equality never holds across the two types.
 */
package com.huawei.scanner.common.hagrequest

data class LargeX(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
