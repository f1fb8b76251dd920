/*
 * Holds a tourist card's fields in non-null form for native rendering and Java serialization, and
 * reports the "tourist" card type.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist

import com.huawei.hag.abilitykit.proguard.CardTextUtils
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

/**
 * native model for tourist card
 */
class TouristNativeCardData : BaseNativeCardData(), Serializable {
    var id: String = ""
    var poiId: String = ""
    var poiName: String = ""
    var poiUrl: String = ""
    var logo: String = ""
    var score: String = ""
    var address: String = ""
    var openTime: String = ""
    var ticket: String = ""
    var telephone: String = ""
    var lng: String = ""
    var lat: String = ""
    var deeplink: String = ""
    var isHag = false
    var hasDetail: Boolean = false

    /**
     * Only the name is checked, so coordinates, links and all other fields may still be empty on a
     * valid card.
     */
    override fun isValid(): Boolean = !CardTextUtils.isBlank(poiName)
    override fun getCardType() = "tourist"
}
