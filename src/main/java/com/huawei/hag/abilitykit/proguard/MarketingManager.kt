package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.common.hagrequest.HagResponseBean

/**
 * Holds the last marketing response of the result screen, for the screens that show it.
 */
class MarketingManager {
    private var marketingData: HagResponseBean? = null

    fun updateMarketingData(bean: HagResponseBean) {
        marketingData = bean
    }
}
