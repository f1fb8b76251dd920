/*
 * Carries an image's pixel width and height, type and URL, with zero and empty-string defaults.
 */
package com.huawei.scanner.common.hagrequest

data class Large(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
