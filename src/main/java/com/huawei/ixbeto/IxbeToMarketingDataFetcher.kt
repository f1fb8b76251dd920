/*
 * Starts a coroutine on the UI scope that refreshes marketing data. It first clears the text
 * fetcher's data, and stops there if the network is down. Otherwise it runs hagRequest on the work
 * scope's context and gives the response to both the marketing manager and the text fetcher. The
 * returned Job lets callers cancel or join the load.
 */
package com.huawei.ixbeto

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MarketingManager
import com.huawei.ixbeto.textdetectmodule.banner.TextMarketingFetcher
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.common.hagrequest.HagRequest
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 负责营销位数据获取
 */
class IxbeToMarketingDataFetcher @Inject constructor() : KoinComponent {

    private val marketingManager by inject<MarketingManager>()

    private val textMarketingFetcher by inject<TextMarketingFetcher>()

    private val hagRequest by inject<HagRequest>()

    private val workScope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))

    private val uiScope by inject<CoroutineScope>(named("Coroutine_Scope_Ui"))

    fun fetchMarketingData(): Job {
        return uiScope.launch {
            Logger.info("IxbeToMarketingDataFetcher", "fetchMarketingData begin")
            // Cleared before the network check, so an offline run leaves null data rather than the
            // previous response.
            textMarketingFetcher.setData(null)
            if (!NetworkUtil.isNetworkConnected()) {
                Logger.info("IxbeToMarketingDataFetcher", "updateMarketing network not connect, pass")
                return@launch
            }
            // Suspends the UI coroutine while the request runs under the work scope's context,
            // then resumes on the UI scope to apply the result.
            val hagResponse = withContext(workScope.coroutineContext) {
                hagRequest.requestForHagResult("RESULT")
            }
            // The manager is updated before the text fetcher receives the same response object.
            marketingManager.updateMarketingData(hagResponse)
            textMarketingFetcher.setData(hagResponse)
        }
    }
}
