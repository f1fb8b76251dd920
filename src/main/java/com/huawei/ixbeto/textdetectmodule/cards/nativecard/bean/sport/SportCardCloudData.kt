package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport

/**
 * cloud data of sport card
 */
data class SportCardCloudData(
        val id: String?,
        val name: String?,
        val img: String?,
        val coach: String?,
        val liveWebUrl: String?,
        val liveSdkUrl: String?,
        val packageName: String?,
        val teamSource: String?,
        val rankDesc: String?
)
