/*
 * Extends Page with refreshing, item count, loading state, an empty-state check, showing shopping
 * data, and setting a PageItem and a SheetActionHandler.
 */
package app.shop.view

import app.ocr.result.Page
import d.d.k.x0.fragment.model.PageItem
import app.sheet.view.SheetActionHandler
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData

interface ShopDisplayView : Page {
    fun refreshDisplay()
    /**
     * setSelectListener takes a nullable PageItem.
     */
    fun setSelectListener(selectCallback: PageItem?)
    fun updateItemCount(number: Int)
    fun setActionHandler(subscribeCallback: SheetActionHandler)
    fun setLoading(loading: Boolean)
    fun isEmptyState(): Boolean
    fun showShoppingData(shoppingData: ShoppingDisplayData)
}
