/*
 * Serializable holder for a hotel detail response: status, message, total and result list.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

import java.io.Serializable

data class HotelDetailCardCloudData(
        val ret: String = "",
        val msg: String = "",
        val total: String = "",
        val results: List<Result> = mutableListOf()) : Serializable
