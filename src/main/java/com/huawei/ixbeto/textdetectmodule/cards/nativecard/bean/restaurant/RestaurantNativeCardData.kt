/*
 * Holds restaurant card fields as non-null values with empty or zero defaults, so the converter
 * can fill them one at a time. It reports its card type and whether it is complete enough to show.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

/**
 * Restaurant card data.
 */
class RestaurantNativeCardData : BaseNativeCardData(), Serializable {
    var address: String = ""
    var avgCost: Double = 0.0
    var businessHours: String = ""
    var categoryName: String = ""
    var cityId: Int = 0
    var cityName: String = ""
    var distance: Long = 0
    var lat: String = ""
    var lng: String = ""
    var id: String = ""
    /**
     * Starts empty, and the converter grows it by copying.
     */
    var imgUrls: Array<String> = arrayOf()
    var phone: String = ""
    var rate: Double = 0.0
    var shopId: String = ""
    var shopName: String = ""
    var hasDetail: Boolean = false
    var webUrl: String = ""
    var deepLinkUrl: String = ""
    var meituanPackage: String = ""
    var deepLinkUrlList: String = ""
    var meituanPackageList: String = ""

    /**
     * Whitespace-only values count as blank, so shop name, web url and deep link must all have
     * visible text.
     */
    override fun isValid() = !shopName.isBlank() && !webUrl.isBlank() && !deepLinkUrl.isBlank()

    override fun getCardType() = "restaurant"
}
