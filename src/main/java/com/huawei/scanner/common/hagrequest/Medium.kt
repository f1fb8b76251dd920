/*
 * Holds nullable image width, height, type and URL; defaults are zero or empty.
 */
package com.huawei.scanner.common.hagrequest

data class Medium(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
