/*
 * Holds a query's nullable object, shopping and image result lists.
 */
package com.huawei.common.bean.petal

data class Item(
    val deviceId: String?,
    val objects: List<ObjectX>?,
    val shoppingInfoItems: List<ShoppingInfoItem>?,
    val imageInfoItems: List<ImageInfoItem>?,
    val queryId: String?
)
