package app.shop.view

import com.huawei.scanner.shopcommonmodule.bean.ShopBannerItemData

interface ShopBannerCallback {
    fun windowRefreshFinish()
    fun jumpToPage(bannerItemData: ShopBannerItemData, needRefresh: Int, byteArray: String)
    /**
     * bannerList is nullable, so implementers must handle null as well as empty lists.
     */
    fun notifyBannerChange(bannerList: List<ShopBannerItemData>?)
}
