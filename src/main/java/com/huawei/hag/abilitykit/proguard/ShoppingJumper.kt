package com.huawei.hag.abilitykit.proguard

/**
 * Opens the product of a share code: in its shop app, else on its web page.
 */
interface ShoppingJumper {
    fun jump(shoppingItem: ShoppingItem)
}
