/*
 * ShopVisibility implementation whose isShopVisible returns true on every call.
 */
package app.ixbeto.sheet

import app.shop.core.ShopVisibility

class TrueFlagProvider : ShopVisibility {
    override fun isShopVisible(): Boolean = true
}
