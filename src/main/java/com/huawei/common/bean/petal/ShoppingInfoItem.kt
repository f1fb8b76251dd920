/*
 * Groups nullable lists of categories, shop data and sources under one srcid.
 */
package com.huawei.common.bean.petal

data class ShoppingInfoItem(
    val category: List<Category>?,
    val data: List<ShopData>?,
    val source: List<Source>?,
    val srcid: Int?
)
