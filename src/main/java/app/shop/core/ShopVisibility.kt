/*
 * Reports, as a single Boolean query, whether the shop is visible.
 */
package app.shop.core

interface ShopVisibility {
    fun isShopVisible(): Boolean
}
