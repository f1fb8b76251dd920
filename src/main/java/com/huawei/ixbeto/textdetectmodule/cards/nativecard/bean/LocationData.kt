/*
 * Location bean with two independent completeness checks. The map check needs only addressName,
 * while the normal check needs lat, lng and address but not addressName.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

import com.huawei.hag.abilitykit.proguard.CardTextUtils

data class LocationData(
        val addressName: String,
        val address: String,
        val lat: String,
        val lng: String,
        val cardType: String,
        val telephone: String) {

    /**
     * Because it is declared outside the constructor, equals, hashCode, copy and toString ignore
     * it. It starts false.
     */
    var isLocationLegal: Boolean = false

    fun isMapLocationDataLegal(): Boolean {
        return !CardTextUtils.isBlank(addressName)
    }

    fun isNormalLocationDataValid(): Boolean {
        return !CardTextUtils.isBlank(lat)
                && !CardTextUtils.isBlank(lng)
                && !CardTextUtils.isBlank(address)
    }
}
