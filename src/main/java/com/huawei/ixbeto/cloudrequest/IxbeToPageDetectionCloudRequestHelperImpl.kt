/*
 * Sends page-detection requests to an injected cloud service, running the work on a Koin-provided
 * coroutine scope. Local resource setup is launched in the background without waiting. A detection
 * request first cancels the previous request, then starts a new one and waits for it up to a fixed
 * timeout. If the wait times out or yields null, an empty result is returned instead.
 */
package com.huawei.ixbeto.cloudrequest

import com.huawei.hag.abilitykit.proguard.IxbeToPageDetectionCloudRequestHelper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PageDetectionCloudService
import com.huawei.hag.abilitykit.proguard.PageDetectionResponseBean
import com.huawei.hag.abilitykit.proguard.PageDetectionResult
import com.huawei.ixbeto.ocrmodule.result.PageDetectionCloudResultConverter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Cloud request for page detection
 */
class IxbeToPageDetectionCloudRequestHelperImpl : IxbeToPageDetectionCloudRequestHelper, KoinComponent {
    companion object {
        private const val TAG = "IxbeToPageDetectionCloudRequestHelperImpl"
        /**
         * Twelve seconds; this bounds only the caller's wait, not the async job itself.
         */
        private const val CLOUD_REQUEST_TIMEOUT = 12000L
    }

    private val coroutineScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val cloudService: PageDetectionCloudService by inject()

    /**
     * Holds the latest request so the next call can cancel it; older requests are not kept.
     */
    private var requestJob: Job? = null

    override fun isSupported(): Boolean {
        return true
    }

    override fun initPageDetectLocalResource() {
        Logger.info(TAG, "initPageDetectLocalResource")
        coroutineScope.launch {
            cloudService.initLocalResource()
        }
    }

    override suspend fun requestPageDetectionCloudUpdate(isFromPhoto: Boolean): PageDetectionResult {
        Logger.info(TAG, "do requestPageDetectionCloudUpdate")
        // Cancelling makes an earlier caller still waiting on that request get a cancellation.
        requestJob?.cancel()

        return coroutineScope.async {
            cloudService.requestPageDetection(isFromPhoto)
        }.also {
            requestJob = it
        }.let {
            withTimeoutOrNull(CLOUD_REQUEST_TIMEOUT) {
                it.await()
            } ?: createEmptyResult()
        }
    }

    private fun createEmptyResult(): PageDetectionResult {
        Logger.info(TAG, "Generate Empty HiAiOcrResult When Cloud Request Timeout or Null")
        // Feeds an all-null bean through the usual converter, so callers get a normal result
        // rather than null.
        val converter = PageDetectionCloudResultConverter(0, 0)
        return converter.convertHiAiOcrResponseBeanToHiAiOcrResult(
            PageDetectionResponseBean(null, null, null, null, null, null),
            1f
        )
    }
}
