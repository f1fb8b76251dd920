/*
 * Runs NLP analysis of a selected item's input text on a background coroutine scope and keeps only
 * the most recent request's pending job, so a repeat request for the same text awaits that job
 * instead of starting a new one. getNlpResult checks this single-entry cache first; otherwise it
 * starts realNlpJob through nlpScope.async and stores the job before awaiting it. realNlpJob picks
 * one of two cloud analysis calls based on the registry's support check and converts any non-empty
 * output with the injected converter.
 */
package com.huawei.ixbeto.textdetectmodule.processor

import android.text.TextUtils
import d.d.k.x0.fragment.model.SelectItem
import com.huawei.hag.abilitykit.proguard.CardTypeRegistry
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.ixbeto.nlpabilitymodule.NlpCloudHelper
import com.huawei.ixbeto.textdetectmodule.util.NlpDataConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NlpProcessor : KoinComponent {
    companion object {
        private const val TAG = "NlpProcessor"
    }

    /**
     * SupervisorJob keeps one failed analysis from cancelling the scope, so later requests can
     * still start jobs on the Default dispatcher.
     */
    private val nlpScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Last requested text and its pending job, reused when the same text comes again.
    private var cachedNlpResult: Pair<String, Deferred<NlpResultBean>>? = null

    /**
     * Koin resolves the converter on first use, which is only when a non-empty analysis result
     * needs converting.
     */
    private val nlpConverterLazy: Lazy<NlpDataConverter> = inject()

    private fun getNlpDataConverter(): NlpDataConverter = nlpConverterLazy.value

    suspend fun getNlpResult(item: SelectItem): NlpResultBean {
        val text = item.nlpInputText
        val cached = getCachedNlpResult(text)
        if (cached != null) {
            Logger.info(TAG, "Landmark Level NLP: cachedNlpResultBean cached found, use cache")
            return cached.await()
        }
        Logger.info(TAG, "Landmark Level NLP: cachedNlpResultBean cached not found, newJob")
        val newJob = createRealNlpAsync(text)
        // Storing the job before awaiting lets a concurrent call with the same text find it while
        // it is still running; a different text replaces the entry.
        cachedNlpResult = text to newJob
        return newJob.await()
    }

    private fun createRealNlpAsync(text: String): Deferred<NlpResultBean> =
        nlpScope.async { realNlpJob(text) }

    private fun getCachedNlpResult(text: String): Deferred<NlpResultBean>? {
        // A hit needs equal text (TextUtils.equals) and a job that has not been cancelled; any
        // other case returns null and makes the caller start a new job.
        return cachedNlpResult?.takeIf { TextUtils.equals(it.first, text) }?.second?.takeIf { !it.isCancelled }
    }

    private suspend fun realNlpJob(text: String): NlpResultBean {
        val backend: CardTypeRegistry by inject()
        val cloudHelper: NlpCloudHelper by inject()
        val ocrText: String? = if (backend.isSupported()) {
            cloudHelper.doShortAnalyzeForHonor(text)
        } else {
            cloudHelper.doShortAnalyze(text)
        }
        // A null or empty analysis result returns NlpResultBean.empty() without calling the
        // converter.
        return if (ocrText.isNullOrEmpty()) {
            NlpResultBean.empty()
        } else {
            getNlpDataConverter().fromNlpResult(ocrText)
        }
    }
}
