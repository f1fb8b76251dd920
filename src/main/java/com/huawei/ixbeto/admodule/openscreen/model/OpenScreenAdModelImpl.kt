/*
 * Fetches open-screen ad data in the background and returns one selected ad on request. doPreFetch
 * asks AdShowChecker first; if allowed, it cancels any pending fetch and starts a new deferred job
 * on the work scope that requests HAG data and passes it to AdResponseHandler. getData awaits that
 * job, sorts with AdSorter, selects with AdSelector, and caches the selected ad. Once a non-null
 * ad is cached, later getData calls return it without awaiting.
 */
package com.huawei.ixbeto.admodule.openscreen.model

import com.huawei.hag.abilitykit.proguard.AdResponseHandler
import com.huawei.hag.abilitykit.proguard.AdSelector
import com.huawei.hag.abilitykit.proguard.AdShowChecker
import com.huawei.hag.abilitykit.proguard.AdSorter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.OpenScreenAd
import com.huawei.hag.abilitykit.proguard.OpenScreenAdModel
import com.huawei.scanner.common.hagrequest.HagRequest
import com.huawei.scanner.common.hagrequest.HagResponseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

private const val TAG = "OpenScreenAdModelImpl"

class OpenScreenAdModelImpl : OpenScreenAdModel, KoinComponent {

    /**
     * Holds the latest fetch. It stays null until an allowed doPreFetch runs, and then getData
     * selects from a null list.
     */
    private var dataJob: Deferred<List<OpenScreenAd>?>? = null
    private var cachedData: OpenScreenAd? = null

    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    /**
     * The 8000 ms limit covers awaiting, sorting and selecting together. Going past it throws
     * TimeoutCancellationException to the caller.
     */
    override suspend fun getData(): OpenScreenAd? {
        return withTimeout(8000) {
            // 如果已有数据缓存则直接返回
            cachedData?.let { return@withTimeout it }
            Logger.d(TAG, "getData enter, dataJob:$dataJob")
            // If a newer doPreFetch cancels this job while it is being awaited, await throws
            // CancellationException.
            val dataList = dataJob?.await()
            Logger.d(TAG, "getData dataList size: ${dataList?.size}")
            logDataList(dataList)
            select(dataList)
        }
    }

    fun doPreFetch(triggerSource: String) {
        uiScope.launch {
            val showChecker = get<AdShowChecker>()
            if (!showChecker.canShow(triggerSource)) {
                Logger.w(TAG, "fetchData failed for no need show for app")
                return@launch
            }
            // Cancelling the earlier job means getData only awaits the result of the newest
            // allowed fetch.
            dataJob?.cancel()
            dataJob = workScope.async {
                val response = get<AdResponseHandler>()
                val header = requestFromHag()
                response.handle(header)
            }
        }
    }

    private fun logDataList(dataList: List<OpenScreenAd>?) {
        Logger.i(TAG, "=============getData dataList start===============================")
        dataList?.forEachIndexed { index, response ->
            Logger.i(TAG, " [$index]  $response")
        }
        Logger.i(TAG, "=============getData dataList end=================================")
    }

    private suspend fun sort() = get<AdSorter>().sort().also {
        Logger.d(TAG, "getData sortList: $it")
    }

    private suspend fun select(dataList: List<OpenScreenAd>?): OpenScreenAd? {
        val sortList = sort()
        return get<AdSelector>().select(sortList, dataList).also {
            Logger.e(TAG, it?.toString())
            // A null selection overwrites the cache with null, so the next getData awaits and
            // selects again.
            cachedData = it
        }
    }

    private suspend fun requestFromHag(): HagResponseBean {
        Logger.d(TAG, "requestFromHag")
        return get<HagRequest>().requestForHagResult("LAUNCH_SCREEN").also {
            Logger.e(TAG, "$it")
        }
    }
}
