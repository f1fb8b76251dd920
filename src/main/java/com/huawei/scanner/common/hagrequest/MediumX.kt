/*
 * Nullable pixel size, type and URL for an image, defaulting to 0 or "".
 */
package com.huawei.scanner.common.hagrequest

data class MediumX(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
