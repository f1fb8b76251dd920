/*
 * Holds nullable jump targets for one event: a deep link, web URL and store name.
 */
package com.huawei.common.bean.petal

data class PetalJumpBean(
    val eventId: String?,
    val deepLink: DeepLink?,
    val webURL: String?,
    val storeName: String?
)
