/*
 * Holds a map card's name, address and coordinates as mutable strings that default to empty. The
 * card type is "map", and a card is valid only when displayName has a non-whitespace character.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.map

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

/**
 * 地图端侧原生数据
 */
internal class MapNativeCardData : BaseNativeCardData(), Serializable {
    var displayName: String = ""
    var address: String = ""
    var lng: String = ""
    var lat: String = ""

    override fun isValid(): Boolean {
        return !displayName.isBlank()
    }

    override fun getCardType(): String {
        return "map"
    }
}
