/*
 * Receives exposure and click events for shopping items and links; item events carry a nullable id
 * and a source, link events an assistant query and a URL.
 */
package app.shopping.feedback

import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData

interface ShoppingItemListener {
    fun onItemExposed(itemId: String?, product: ShoppingDisplayData, source: String)

    fun onItemClicked(itemId: String?, product: ShoppingDisplayData, source: String)

    fun onLinkExposed(product: ShoppingDisplayData, assistantQuery: String, url: String)

    fun onLinkClicked(product: ShoppingDisplayData, assistantQuery: String, url: String)
}
