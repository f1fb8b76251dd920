/*
 * Binds shopping display data and a nullable ShoppingViewCallback to a view, and exposes clearing,
 * reloading and load and check state.
 */
package app.shop.view

import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData
import com.huawei.scanner.shopcommonmodule.interfaces.ShoppingViewCallback

interface ShoppingViewContract {
    fun setViewCallback(viewCallback: ShoppingViewCallback?)
    fun bindDisplayData(actionVisibility: String?, shoppingData: ShoppingDisplayData, stepCount: Boolean)
    fun clearView()
    /**
     * isLoaded returns a nullable Boolean, unlike isChecked, so callers must handle null.
     */
    fun isLoaded(): Boolean?
    fun isChecked(): Boolean
    fun reload()
}
