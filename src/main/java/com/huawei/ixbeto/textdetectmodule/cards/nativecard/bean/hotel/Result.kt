/*
 * Pairs a type string with a Data payload, defaulting to "" and Data().
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

import java.io.Serializable

data class Result(
    val type: String = "",
    val data: Data = Data()
): Serializable
