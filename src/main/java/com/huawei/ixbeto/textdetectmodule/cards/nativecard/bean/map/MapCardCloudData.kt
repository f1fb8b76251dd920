package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.map

/**
 * 地图云侧数据
 */
internal data class MapCardCloudData(
    val dizhi: String?,
    val displayName: String?,
    val address: String?,
    val lng: String?,
    val lat: String?
)
