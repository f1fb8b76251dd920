package com.huawei.scanner.common.hagrequest

/**
 * marketing返回结果UI资源元素
 *
 * @param heightPixels 高度(px)
 * @param type 类型
 * @param url URL
 * @param widthPixels 宽度(px)
 */
data class Icon(
    var heightPixels: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var widthPixels: Int? = 0
)
