/*
 * Holds one hotel's details as a native card. Every field is mutable and starts empty, zero or
 * false. The class is also Serializable.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class HotelNativeCardData : BaseNativeCardData(), Serializable {
    var hotelName = ""
    var address = ""
    var score = 0.0
    var id = ""
    var hotelId = ""
    var hotelExteriorImg = ""
    var lat = ""
    var lng = ""
    var distance: Int = 0
    var starLevel: Int = 0
    var telephone: String = ""
    var webUrl = ""
    var deepLinkUrl = ""
    var appPackage = ""
    var deepLinkUrlList: String = ""
    var appPackageList: String = ""
    var hasDetail: Boolean = false
    override fun getCardType(): String = "hotel"
    /**
     * A name of only spaces, such as "  ", fails this check, so the card stays invalid until
     * hotelName holds visible text.
     */
    override fun isValid(): Boolean = !hotelName.isBlank()
}
