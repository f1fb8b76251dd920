/*
 * Fetches image classification results and rendered result views for a selected page item,
 * returning failures as typed exceptions inside DataResult.Failure instead of throwing them. The
 * lazily built classifier and the level-2 converter hold shared state: requestClassifyResult runs
 * the classifier and caches its result in the converter, and requestRenderResult reuses that
 * cached result, classifying again only when none is stored for the item. Rendering then runs on
 * the main dispatcher through the injected engine, and the method waits up to RENDER_TIMEOUT_IN_MS
 * for a cloud view to report a finished render. cacheImageSelect clears both caches for an item.
 */
package com.huawei.ixbeto.objectsheetcontent.repo

import android.app.Activity
import app.log.Logger
import app.elravik.classify.level2.Level2ClassifyResult
import app.elravik.classify.level2.Level2ClassifyResultConverter
import app.result.DataResult
import app.util.FlagUtils
import com.huawei.common.exception.IllegalRequestParamsException
import com.huawei.common.exception.NetworkInvalidException
import com.huawei.common.exception.ResultInvalidException
import com.huawei.ixbeto.objectsheetcontent.model.CacheableCompleteObjectClassifier
import com.huawei.ixbeto.objectsheetcontent.model.CompleteObjectClassifierImpl
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.ClassifyRequestNetworkErrorException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.FastEngineNotDownloadedException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.HwClassifyTimeoutException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.HwRenderResultViewNotValidException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.HwResultViewRenderTimeoutException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.LocationUnavailableException
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.basic.toSuspendResult
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.QuickAppVersionUtil
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import com.huawei.scanner.hwclassify.api.HwClassifyEngine
import com.huawei.scanner.hwclassify.bean.HwClassifyResult
import com.huawei.scanner.hwclassify.bean.HwRenderResult
import com.huawei.scanner.hwclassify.viewholder.HwCloudViewHolder
import com.huawei.scanner.hwclassify.viewholder.PetalViewHolder
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ClassifyRepository: KoinComponent {
    /**
     * Bridges the cloud view holder's render-success callback to the suspended awaitRenderFinish
     * by resuming its continuation with Unit.
     */
    class RenderSuccessRunnable(private val continuation: CancellableContinuation<Unit>) : Runnable {
        override fun run() {
            Logger.logInfo(TAG, "onRenderSuccess")
            continuation.resume(Unit)
        }
    }
    /**
     * The cacheable wrapper keeps per-item classifier results; cacheImageSelect evicts an item
     * from it, so a later process call on that item classifies again.
     */
    val firstObjectClassifier by lazy { CacheableCompleteObjectClassifier(CompleteObjectClassifierImpl()) }
    private val level1ToLevel2ResultConverter by lazy { Level2ClassifyResultConverter() }

    private val hwClassifyEngine: HwClassifyEngine by inject()

    fun getCachedLevel2Result(): Level2ClassifyResult? = level1ToLevel2ResultConverter.classifyResult

    /**
     * Drops the cached classifier result for this item and clears the converter's stored result,
     * so both caches are reset together.
     */
    fun cacheImageSelect(imageSelectData: BitmapItem) {
        firstObjectClassifier.evict(imageSelectData)
        level1ToLevel2ResultConverter.clear()
    }

    // Waits until the cloud view reports a finished render; returns null when the timeout expires.
    private suspend fun awaitRenderFinish(renderResult: HwRenderResult): Unit? {
        // Stays null unless the continuation resumes before the timeout; a null return is how
        // callers detect a timeout.
        var finalValue: Unit? = null
        try {
            withTimeout(RENDER_TIMEOUT_IN_MS) {
                finalValue = suspendCancellableCoroutine<Unit> { continuation ->
                    val viewHolder = renderResult.result
                    // Holders other than HwCloudViewHolder have no render callback here, so they
                    // resume at once and count as finished, never as timed out.
                    if (viewHolder !is HwCloudViewHolder) {
                        Logger.logInfo(TAG, "viewHolder is not HwCloudViewHolder")
                        continuation.resume(Unit)
                        return@suspendCancellableCoroutine
                    }
                    viewHolder.setOnRenderSuccessListener(RenderSuccessRunnable(continuation))
                }
            }
        } catch (cause: TimeoutCancellationException) {
            Logger.logInfo("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout timeout")
        }
        return finalValue
    }

    /**
     * True as soon as any holder in renderResult.results is a PetalViewHolder; an empty list gives
     * false.
     */
    private fun hasPetalResult(renderResult: HwRenderResult): Boolean {
        for (viewHolder in renderResult.results) {
            if (viewHolder is PetalViewHolder) {
                return true
            }
        }
        return false
    }

    /**
     * Both conditions must hold; a low quick app version outside the Chinese zone passes this
     * check and is only rejected later if the render contains a petal result.
     */
    private fun isFastAppUnavailable() =
        CustomConfigurationUtil.isChineseZone() && QuickAppVersionUtil.isLowQuickAppVersion(BaseAppUtil.getContext())

    /**
     * The activity is not used by the classification itself, but a null activity still fails the
     * request with IllegalRequestParamsException.
     */
    suspend fun requestClassifyResult(pageItem: PageItem, activity: Activity?): DataResult<CvClassifyResult> {
        Logger.logInfo(TAG, "requestClassifyResult enter")
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.error(TAG, "updateContent, network not connected")
            return DataResult.Failure(NetworkInvalidException())
        }

        val bitmapItem = pageItem as? BitmapItem
        // Non-bitmap items and bitmaps with empty bounds are rejected before any classification
        // work.
        if (bitmapItem == null || bitmapItem.bounds.isEmpty() || activity == null) {
            Logger.error(TAG, "updateContent, select data is not image")
            return DataResult.Failure(IllegalRequestParamsException())
        }

        val level2ClassifyResult = firstObjectClassifier.process(bitmapItem)
        val cvClassifyResult = level2ClassifyResult?.cvClassifyResult
        // The level-2 result is cached even when its cvClassifyResult is null, so a later
        // requestRenderResult can use it without classifying again.
        if (level2ClassifyResult != null) {
            Logger.logInfo(TAG, "level2ClassifyResult valid ,cache result")
            level1ToLevel2ResultConverter.update(level2ClassifyResult, bitmapItem)
        }
        if (cvClassifyResult != null) {
            Logger.logInfo(TAG, "requestClassifyResult success")
            return DataResult.Success(cvClassifyResult)
        } else {
            Logger.error(TAG, "requestClassifyResult fail")
            return DataResult.Failure(ResultInvalidException())
        }
    }

    suspend fun requestRenderResult(pageItem: PageItem, activity: Activity?): DataResult<HwRenderResult> {
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.error(TAG, "updateContent, network not connected")
            return DataResult.Failure(NetworkInvalidException())
        }

        val bitmapItem = pageItem as? BitmapItem
        if (bitmapItem == null || bitmapItem.bounds.isEmpty() || activity == null) {
            Logger.error(TAG, "updateContent, select data is not image")
            return DataResult.Failure(IllegalRequestParamsException())
        }

        if (isFastAppUnavailable()) {
            Logger.error(TAG, "updateContent, is low quick App version")
            return DataResult.Failure(FastEngineNotDownloadedException())
        }

        // A missing hardware result means nothing is cached for this item yet, so the classifier
        // runs here as a retry.
        if (level1ToLevel2ResultConverter.getHwClassifyResult(bitmapItem) == null) {
            Logger.error(TAG, "hwClassify result invalid, try do classify")
            val level2ClassifyResult = firstObjectClassifier.process(bitmapItem)

            if (level2ClassifyResult == null) {
                Logger.logInfo(TAG, "hwClassify result retry fail, throw exception")
                return DataResult.Failure(HwClassifyTimeoutException())
            } else {
                Logger.logInfo(TAG, "hwClassify result retry success, cache result")
                level1ToLevel2ResultConverter.update(level2ClassifyResult, bitmapItem)
            }
        }

        // The converter is queried a second time because update may still leave no hardware result
        // for this item; that case also fails with HwClassifyTimeoutException.
        val hwClassifyResult = level1ToLevel2ResultConverter.getHwClassifyResult(bitmapItem)
            ?: return DataResult.Failure(HwClassifyTimeoutException())
        Logger.logInfo(TAG, "hwClassifyResult error code is "+ hwClassifyResult.errorCode)

        // Only code 0 continues to rendering; for example 2 yields
        // ClassifyRequestNetworkErrorException, 6 yields LocationUnavailableException, and any
        // other value such as 3 yields ResultInvalidException.
        when (hwClassifyResult.errorCode) {
            0 -> {}

            2 ->
                return DataResult.Failure(ClassifyRequestNetworkErrorException())

            6 ->
                return DataResult.Failure(LocationUnavailableException())

            else ->
                return DataResult.Failure(ResultInvalidException())
        }

        // Rendering is switched onto the main dispatcher because it builds views for the activity.
        val renderResult = withContext(Dispatchers.Main) {
            Logger.logInfo(TAG, "start render")
            hwClassifyEngine.render(hwClassifyResult, activity).toSuspendResult()
        }
        Logger.logInfo(TAG, "renderResult is "+ renderResult)
        // Unlike isFastAppUnavailable, this check ignores the zone: any low quick app version
        // fails once the render contains a petal result.
        if (QuickAppVersionUtil.isLowQuickAppVersion(BaseAppUtil.getContext()) && hasPetalResult(renderResult)) {
            Logger.error(TAG, "handle has PetalResult When FastApp UnAvailable")
            return DataResult.Failure(FastEngineNotDownloadedException())
        }
        // An invalid view fails only in legacy mode; otherwise the result continues to the render
        // wait.
        if (!renderResult.isViewValid() && FlagUtils.isLegacyMode()) {
            Logger.error(TAG, "renderResult view is unValid")
            return DataResult.Failure(HwRenderResultViewNotValidException())
        }

        // Evaluates to true only when the wait times out; a null view from getView skips the wait
        // and counts as not timed out.
        val renderTimedOut = withContext(Dispatchers.Main) {
            renderResult.getView(activity) ?: return@withContext false
            // A null from awaitRenderFinish means the 3000 ms wait expired before the cloud view
            // reported success.
            awaitRenderFinish(renderResult) ?: run {
                Logger.error(TAG, "renderResult render timeout")
                return@withContext true
            }
            false
        }
        if (renderTimedOut) {
            return DataResult.Failure(HwResultViewRenderTimeoutException())
        }

        return DataResult.Success(renderResult)
    }

    private companion object {
        /**
         * Upper bound for awaitRenderFinish: 3000 ms, that is, 3 seconds for a cloud view to
         * report its render.
         */
        private const val RENDER_TIMEOUT_IN_MS = 3000L
        private const val TAG = "ClassifyRepository"
    }
}
