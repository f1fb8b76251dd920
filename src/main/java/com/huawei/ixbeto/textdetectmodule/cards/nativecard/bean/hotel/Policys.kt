/*
 * Bundles hotel policy texts as immutable Serializable strings. Each defaults to empty, so a
 * missing field still constructs.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

import java.io.Serializable

data class Policys(
    val ArrivalAndDeparture: String = "",
    val Cancel: String = "",
    val Child: String = "",
    val DepositAndPrepaid: String = "",
    val Pet: String = "",
    val Requirements: String = "",
    val CheckInTime: String = "",
    val CheckOutTime: String = "",
    val Meals: String = ""
): Serializable
