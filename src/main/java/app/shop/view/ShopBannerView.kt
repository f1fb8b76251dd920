package app.shop.view

import com.huawei.scanner.shopcommonmodule.bean.ShopBannerItemData

interface ShopBannerView {
    fun showBannerItem(bannerItemBean: ShopBannerItemData, dur: Int)
    /**
     * Unlike showBannerItem, isBannerVisible returns a Boolean result to the caller.
     */
    fun isBannerVisible(): Boolean
}
