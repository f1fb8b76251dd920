/*
 * Records which hotel amenities are present as Serializable boolean flags. Each defaults to false,
 * so an amenity counts as absent unless set.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

import java.io.Serializable

data class Services(
    val gymnasium: Boolean = false,
    val hotWater: Boolean = false,
    val isLan: Boolean = false,
    val leftBaggage: Boolean = false,
    val park: Boolean = false,
    val restaurant: Boolean = false,
    val swimmingPool: Boolean = false,
    val toiletries: Boolean = false
): Serializable
