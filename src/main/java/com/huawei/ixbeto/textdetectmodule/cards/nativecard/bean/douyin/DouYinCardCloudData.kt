package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin

/**
 * douyin card data structure defined cloud
 */
data class DouYinCardCloudData(
    val id: String?,
    val originCode: String?,
    val owner: String?,
    val image: String?,
    val size: String?,
    val description: String?,
    val updateTime: String?,
    val title: String?,
    val subTitle: String?,
    val contentType: String?,
    val deepLinkUrl: String?,
    val webURL: String?,
    val appPackage: String?,
    val cpName: String?,
    val logoUrl: String?,
    val address: String?,
)
