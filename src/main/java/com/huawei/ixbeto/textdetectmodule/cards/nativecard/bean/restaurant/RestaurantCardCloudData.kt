package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant

/**
 * restaurant static card cloud param
 * @param address rest location
 * @param avgCost rest avg price
 * @param businessHours rest businessHours
 * @param categoryName category Name
 * @param cityId rest city id
 * @param cityName rest city
 * @param distance rest distance
 * @param lat rest latitude
 * @param lng rest longitude
 * @param id detail id
 * @param imgUrls rest imgUrls
 * @param phone rest phone
 * @param rate rest score
 * @param shopId rest id
 * @param shopName  rest name
 * @param hasDetail if has detail
 * @param webUrl detail url
 * @param deepLinkUrl deppLink url
 * @param meituanPackage  meituanPackage Name
 * @param deepLinkUrlList dinner link url
 * @param meituanPackageList  meituan dinner link package name
 */
data class RestaurantCardCloudData(val address: String?,
                                   val avgCost: String?,
                                   val businessHours: String?,
                                   val categoryName: String?,
                                   val cityId: String?,
                                   val cityName: String?,
                                   val distance: String?,
                                   val lat: String?,
                                   val lng: String?,
                                   val id: String?,
                                   val imgUrls: Array<String>?,
                                   val phone: String?,
                                   val rate: String?,
                                   val shopId: String?,
                                   val shopName: String?,
                                   val hasDetail: String?,
                                   val webUrl: String?,
                                   val deepLinkUrl: String?,
                                   val meituanPackage: String?,
                                   val deepLinkUrlList: String?,
                                   val meituanPackageList: String?)
