package com.huawei.scanner.shopcommonmodule.bean

/**
 * 智能识屏购物助手，Banner的数据结构
 *
 */
data class ShopBannerItemData(val applyTime: String = "",
                              val expiredTime: String = "",
                              val imgUrl: String = "",
                              val content: String = "",
                              val h5Link: String = "",
                              val deepLink: String = "",
                              val packageName: String = "",
                              val contentId: String = "",
                              val activityId: String = "",
                              val actionId: String = "",
                              val abilityId: String = "",
                              val bannerDesc: String = "",
                              val needReceipt: Boolean = false,
                              val exposureMonitorLink: String = "",
                              val bannerName: String = "",
                              val clickMonitorLink: String = "",
                              val promotionTraceId: String = "",
                              val commercialType: String = "",
                              val hagAdContent: String = "")
