package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

/**
 * 酒店卡片云数据
 */
data class HotelCardCloudData(
    /**
     * hotel name
     */
    val hotelName: String?,
    /**
     * address
     */
    val address: String?,
    /**
     * hotelId
     */
    val hotelId: String?,
    /**
     * id
     */
    val id: String?,
    /**
     * distance
     */
    val distance: String?,
    /**
     * detail
     */
    val hasDetail: String?,
    /**
     * hotelExteriorImg
     */
    val hotelExteriorImg: String?,
    /**
     * lat
     */
    val lat: String?,
    /**
     * lng
     */
    val lng: String?,
    /**
     * score
     */
    val score: String?,
    /**
     * starLevel
     */
    val starLevel: String?,
    /**
     * telephone
     */
    val telephone: String?,
    /**
     * webUrl
     */
    val webUrl: String?,
    /**
     * deepLinkUrl
     */
    val deepLinkUrl: String?,
    /**
     * appPackage
     */
    val appPackage: String?,
    /**
     * app Deep Link List
     */
    val deepLinkUrlList: String?,
    /**
     * app package List
     */
    val appPackageList: String?
)
