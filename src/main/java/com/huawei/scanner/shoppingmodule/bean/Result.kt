package com.huawei.scanner.shoppingmodule.bean

/**
 * 购物转链结果
 *
 */
data class Result(
    val details: Details?,
    val hagResultInfos: String?
)
