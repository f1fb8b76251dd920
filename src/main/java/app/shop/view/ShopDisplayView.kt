package app.shop.view

import app.fragment.contract.Component
import d.d.k.x0.fragment.model.PageItem
import app.sheet.view.SheetActionHandler
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData

interface ShopDisplayView : Component {
    fun updateHeight()
    /**
     * Despite its name, selectCallback is a nullable PageItem.
     */
    fun setSelectListener(selectCallback: PageItem?)
    fun updateItemNumber(number: Int)
    /**
     * The subscribe callback is a SheetActionHandler.
     */
    fun setSubscribeCallback(subscribeCallback: SheetActionHandler)
    fun setLoading(loading: Boolean)
    fun isNoDataLayoutVisible(): Boolean
    fun showShoppingData(shoppingData: ShoppingDisplayData)
}
