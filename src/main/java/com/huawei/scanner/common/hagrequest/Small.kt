/*
 * Nullable pixel size, type, URL and button type, defaulting to zero or empty.
 */
package com.huawei.scanner.common.hagrequest

data class Small(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var buttonType: String? = "",
    var widthPixels: Int? = 0
)
