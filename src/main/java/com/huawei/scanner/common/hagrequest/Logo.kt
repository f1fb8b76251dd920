/*
 * Nullable image size, type and URL, defaulting to zero or empty strings.
 */
package com.huawei.scanner.common.hagrequest

data class Logo(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
