/*
 * Gson-mapped page of shopping results: pagination plus the item list, either null if absent.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("pagination")
    val pagination: Pagination?,
    @SerializedName("shoppingInfoItems")
    val shoppingInfoItems: List<ShoppingInfoItem>?
)
