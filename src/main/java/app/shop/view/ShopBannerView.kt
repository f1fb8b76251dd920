package app.shop.view

import com.huawei.scanner.shopcommonmodule.bean.ShopBannerItemData

interface ShopBannerView {
    fun showBannerItem(bannerItemBean: ShopBannerItemData, dur: Int)
    /**
     * Unlike showBannerItem, hideBanner returns a Boolean result to the caller.
     */
    fun hideBanner(): Boolean
}
