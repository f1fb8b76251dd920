/*
 * Holds one commodity's details as optional strings that default to null, so any field may be
 * missing.
 */
package com.huawei.scanner.qrcodemodule.codeshopping.bean

/**
 * As a data class, equality and copy cover all eleven fields.
 */
data class CommodityItemBean(
        val title: String? = null,
        val thumbnail: String? = null,
        val price: String? = null,
        val url: String? = null,
        val deepLinkUrl: String? = null,
        val quickAppUrl: String? = null,
        val storeName: String? = null,
        val goodRate: String? = null,
        val selfSupport: String? = null,
        val goodCount: String? = null,
        val unit: String? = null
)
