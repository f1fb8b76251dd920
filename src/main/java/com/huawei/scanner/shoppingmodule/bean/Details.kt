package com.huawei.scanner.shoppingmodule.bean

/**
 * 商品跳转参数列表
 *
 */
data class Details (
    /**
     * 应用内跳转地址
     */
    val deepLinkUrl: String?,

    /**
     * 快应用商品链接
     */
    val quickAppUrl: String?,

    /**
     * 商品链接
     */
    val webUrl: String?
)
