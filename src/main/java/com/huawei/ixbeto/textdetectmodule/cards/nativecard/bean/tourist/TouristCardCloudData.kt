package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist

/**
 * tourist card cloud data model.
 *
 */
data class TouristCardCloudData(
    val id: String?,
    val poiId: String?,
    val poiName: String?,
    val poiUrl: String?,
    val logo: String?,
    val score: String?,
    val address: String?,
    val openTime: String?,
    val ticket: String?,
    val telephone: String?,
    val lng: String?,
    val lat: String?,
    val deeplink: String?,
    val isHag: String?,
    val hasDetail: String?
)
