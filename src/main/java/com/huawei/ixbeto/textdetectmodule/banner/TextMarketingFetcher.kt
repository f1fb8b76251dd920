/*
 * Passes a parsed marketing result from a producer that calls setData to a consumer that suspends
 * in getData. Both methods share the marketingData field, and getData only returns once that field
 * is non-null.
 */
package com.huawei.ixbeto.textdetectmodule.banner

import com.huawei.hag.abilitykit.proguard.BannerDataProvider
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MarketingData
import com.huawei.scanner.common.hagrequest.HagResponseBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TextMarketingFetcher : KoinComponent {

    private var marketingData: MarketingData? = null

    suspend fun getData(): MarketingData? {
        // After 8000 ms withTimeout throws TimeoutCancellationException instead of returning null,
        // so a caller waiting for data that never arrives gets an exception.
        return withTimeout(8000L) {
            Logger.info("TextMarketingFetcher", "getData enter")
            // Poll until setData has delivered a result or the timeout expires
            while (marketingData == null) {
                delay(20L)
            }
            Logger.info("TextMarketingFetcher", "getData end")
            marketingData
        }
    }

    fun setData(bean: HagResponseBean?) {
        Logger.info("TextMarketingFetcher", "setData")
        if (bean == null) {
            // A null bean leaves the field null, so a waiting getData keeps polling.
            marketingData = null
            return
        }
        // The provider is resolved through Koin on each setData call, not once per instance.
        val dataProvider: BannerDataProvider by inject()
        marketingData = dataProvider.parse(bean)
    }
}
