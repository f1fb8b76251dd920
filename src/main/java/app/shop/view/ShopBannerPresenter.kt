/*
 * Adds scrolling, banner index, visibility, retry, data binding, jump handling, provider switching
 * and hiding to the members inherited from Controller and LifecycleAware.
 */
package app.shop.view

import android.graphics.Rect
import app.ocr.result.Controller
import d.d.k.x0.fragment.model.PageItem
import app.ixbeto.sheet.contract.LifecycleAware
import app.shopping.query.ShoppingDataSource
import com.huawei.common.jumpstrategy.JumpStrategyBean

/**
 * Also inherits the Controller and LifecycleAware contracts.
 */
interface ShopBannerPresenter : Controller, LifecycleAware {
    fun isScrolling(): Boolean
    /**
     * May return null.
     */
    fun getBannerIndex(): Int?
    fun isBannerShown(): Boolean
    fun onResume2()
    fun handleAllItemReviewed()
    fun retryRecognize(selectData: PageItem)
    fun bindBannerData(repository: ShoppingDataSource)
    /**
     * bean may be null.
     */
    fun handleJump(bean: JumpStrategyBean?)
    /**
     * onResume overrides an inherited member, while onResume2 is a separate method that
     * implementers must also provide.
     */
    override fun onResume()
    fun switchProvider(provider: String, rect: Rect)
    fun onBannerScrolled(position: Int)
    fun hideBanner()
}
