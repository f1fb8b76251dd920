package com.huawei.scanner.common.hagrequest

/**
 * marketing展示UI
 *
 * @param heightPixels 高度(px)
 * @param type 类型
 * @param url URL
 * @param widthPixels 宽度(px)
 */
data class Image(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
