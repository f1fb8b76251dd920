/*
 * Immutable data holders for a parcel tracking record: carrier and number fields plus an optional
 * response, which nests tracking details and extras that hold FaLinkInfo entries. Every property
 * is nullable, so readers must handle any level being absent.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express

import com.google.gson.JsonObject

data class ExpressCardCloudData(
    val company: String?,
    val number: String?,
    val expressCode: String?,
    val response: ResponseInfo?,
    val appName: String?,
    val collectFlag: String?,
    val appPackage: String?
) {

    /**
     * The generated equals and hashCode compare details by array reference, not by content.
     */
    data class ResponseInfo(
        val status: String?,
        val details: Array<DetailInfo>?,
        val msg: String?,
        val state: String?,
        val source: String?,
        val sendTime: String?,
        val signTime: String?,
        val extras: ExtrasInfo?
    )

    data class DetailInfo(
        val time: String?,
        val context: String?,
        val state: String?
    )

    data class ExtrasInfo(
        val planTime: String?,
        val viewLink: String?,
        val logisticsLink: String?,
        val productLinks: Array<String>?,
        val openLink: String?,
        val scheduleDeliveryLink: String?,
        val expressManMobile: String?,
        val pkgName: String?,
        val appBrandLink: String?,
        val faLink: Array<FaLinkInfo>?
    )

    /**
     * faParams keeps its parameters as an untyped Gson JsonObject.
     */
    data class FaLinkInfo(
        val packageName: String?,
        val serviceName: String?,
        val moduleName: String?,
        val faParams: JsonObject?
    )
}
