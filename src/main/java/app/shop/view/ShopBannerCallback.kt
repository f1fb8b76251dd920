package app.shop.view

import com.huawei.scanner.shopcommonmodule.bean.ShopBannerItemData

interface ShopBannerCallback {
    fun onBannerRefresh()
    fun onBannerJump(bannerItemData: ShopBannerItemData, position: Int, linkType: String)
    /**
     * banners is nullable, so implementers must handle null as well as empty lists.
     */
    fun onBannersUpdated(banners: List<ShopBannerItemData>?)
}
