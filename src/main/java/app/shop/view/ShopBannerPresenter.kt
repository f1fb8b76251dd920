package app.shop.view

import android.graphics.Rect
import app.fragment.contract.AbsPresenter
import d.d.k.x0.fragment.model.PageItem
import app.ixbeto.sheet.contract.LifecycleAware
import app.shopping.query.ShoppingDataSource
import com.huawei.common.jumpstrategy.JumpStrategyBean

/**
 * Also inherits the AbsPresenter and LifecycleAware contracts.
 */
interface ShopBannerPresenter : AbsPresenter, LifecycleAware {
    val isDataValid: Boolean
    /**
     * currentItem may be null.
     */
    val currentItem: Int?
    val isBannerVisible: Boolean
    fun windowRefreshFinish()
    fun setSelectData(selectData: PageItem)
    fun loadShoppingData(shoppingData: ShoppingDataSource)
    /**
     * jumpStrategyBean may be null.
     */
    fun jumpPage(jumpStrategyBean: JumpStrategyBean?)
    override fun onResume()
    fun setSelectRect(type: String, rect: Rect)
    fun setCurrentBannerItemPosition(currentBannerItemPosition: Int)
    fun destroy()
}
