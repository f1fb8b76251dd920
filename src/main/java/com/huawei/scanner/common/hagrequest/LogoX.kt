/*
 * Image record with nullable pixel dimensions, type and URL, defaulting to 0 or "".
 */
package com.huawei.scanner.common.hagrequest

data class LogoX(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
