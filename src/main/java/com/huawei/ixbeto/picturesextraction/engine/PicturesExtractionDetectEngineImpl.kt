/*
 * Fetches image entries from an awareness-service snapshot and turns them into a list of
 * CaImageInfo. load() starts the service connection and builds the snapshot arguments. request()
 * waits for the connection, dispatches the snapshot on the IO dispatcher and suspends until the
 * envelope receiver resumes it with parsed content, or a timeout yields an empty list. Parsing
 * prefers entries with rects, filtered by size, aspect ratio and mutual overlap, and falls back to
 * URL-only entries when no rect entry survives. The snapshot and receiver are shared fields, so
 * load() must run before request(), and unload() clears them and disconnects.
 */
package com.huawei.ixbeto.picturesextraction.engine

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.RemoteException
import com.huawei.hag.abilitykit.proguard.DataProvider
import com.huawei.hag.abilitykit.proguard.ImageInfoWrapper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PicturesExtractionDetectEngine
import com.huawei.hag.abilitykit.proguard.RectOverlapUtil
import com.huawei.ixbeto.picturesextraction.R
import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo
import com.huawei.ixbeto.sheetuikit.footer.ImageInfoList
import com.huawei.hiai.awareness.client.AwarenessEnvelope
import com.huawei.hiai.awareness.client.AwarenessManager
import com.huawei.hiai.awareness.client.AwarenessRequest
import com.huawei.hiai.awareness.client.AwarenessResult
import com.huawei.hiai.awareness.client.AwarenessServiceConnection
import com.huawei.hiai.awareness.client.AwarenessSnapshot
import com.huawei.hiai.awareness.client.OnEnvelopeReceiver
import com.huawei.hiai.awareness.client.OnResultListener
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import java.nio.charset.Charset
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PicturesExtractionDetectEngineImpl : KoinComponent, PicturesExtractionDetectEngine {
    private val dataProvider: DataProvider by inject()
    private val awarenessManager: AwarenessManager by inject { parametersOf(BaseAppUtil.getContext()) }
    /**
     * Built by load() and read by doQueryData() for every query; unload() sets it back to null.
     */
    var awarenessSnapshot: AwarenessSnapshot? = null
    /**
     * Replaced on each query by initEnvelopeReceiver, which must run before
     * AwarenessRequest.getSnapshot reads this field.
     */
    var envelopeReceiver: OnEnvelopeReceiver.Stub? = null
    /**
     * Holds the code of the most recent envelope, whether it succeeded or not.
     */
    var resultCode: Int = 0

    override fun load() {
        Logger.info(TAG, "load")
        prepareQueryService()
        // The two 170 values are sent under the min_height and min_width keys.
        awarenessSnapshot = AwarenessSnapshot.create(SNAPSHOT_SERVICE_ID)
            .putArg(KEY_DATA_ID, DATA_OBJECT_ID)
            .putArg(KEY_OPERATION_TYPE, OPERATION_TYPE)
            .putArg(KEY_MIN_STRUCTURE_HEIGHT, LARGEST_IMAGE_HEIGHT)
            .putArg(KEY_MIN_STRUCTURE_WIDTH, LARGEST_IMAGE_WIDTH)
    }

    /**
     * After this call, load() has to run again before the next request() has a snapshot to send.
     */
    override fun unload() {
        Logger.info(TAG, "unload")
        awarenessSnapshot = null
        envelopeReceiver = null
        awarenessManager.disconnectService()
    }

    override suspend fun request(): List<CaImageInfo> {
        Logger.info(TAG, "request")
        // The loop never breaks, but an iteration sleeps only while disconnected, so the wait is
        // at most 6 × 1000 ms. If the connection appears after 2.5 s, iterations 0–2 sleep, 3–5
        // pass at once, and the wait is about 3 s.
        for (times in 0 until QUERY_RETRY_TIMES) {
            if (!awarenessManager.isConnected) {
                Logger.info(TAG, "queryData has retried for ${times + 1} times")
                delay(QUERY_RETRY_MILLISECONDS)
            }
        }
        // Still disconnected after the retries, so nothing is dispatched.
        if (!awarenessManager.isConnected) {
            return emptyList()
        }
        Logger.info(TAG, "doQueryData")
        // A null result from a timed-out query becomes an empty list.
        val imageInfoList: List<CaImageInfo> = withContext(Dispatchers.IO) {
            doQueryData()
        } ?: emptyList()
        Logger.debug(TAG, "queryData success: $imageInfoList")
        return imageInfoList
    }

    private suspend fun doQueryData(): List<CaImageInfo>? {
        var result: List<CaImageInfo>? = null
        try {
            withTimeout(QUERY_TIMEOUT_MILLISECONDS) {
                // The coroutine completes only through cont.resume in the envelope receiver. A
                // failed dispatch, an error code or a null envelope leaves it suspended until
                // withTimeout cancels it after 1000 ms.
                result = suspendCancellableCoroutine<List<CaImageInfo>> { cont ->
                    initEnvelopeReceiver(cont)
                    val getSnapshotRequest: AwarenessRequest = AwarenessRequest.getSnapshot(
                        awarenessSnapshot, envelopeReceiver
                    ).addOnResultListener(object : OnResultListener.Stub() {
                        // Only logs an unsuccessful result and never resumes the coroutine.
                        override fun onResult(result: AwarenessResult?) {
                            try {
                                if (result != null && !result.isSuccessful) {
                                    Logger.error(TAG, "result is invalid " + result.isSuccessful)
                                }
                            } catch (e: RemoteException) {
                                Logger.error(TAG, "onResult RemoteException")
                            }
                        }
                    })
                    // A false return is only logged, and the timeout then ends the wait.
                    if (!awarenessManager.dispatch(getSnapshotRequest)) {
                        Logger.error(TAG, "return value is false")
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.info("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout timeout")
        }
        return result
    }

    fun initEnvelopeReceiver(cont: Continuation<List<CaImageInfo>>) {
        envelopeReceiver = object : OnEnvelopeReceiver.Stub() {
            override fun onReceive(envelope: AwarenessEnvelope?) {
                try {
                    if (envelope == null) {
                        Logger.error(TAG, "envelope is null")
                        return
                    }
                    val bundleResult: Bundle = envelope.args
                    // Stored before the success check, so failed codes are recorded too.
                    resultCode = bundleResult.getInt(KEY_CODE)
                    // Returning without resuming leaves doQueryData waiting for its timeout.
                    if (resultCode != SUCCESS_CODE) {
                        Logger.error(TAG, "onReceive error")
                        return
                    }
                    val content: ByteArray? = bundleResult.getByteArray(KEY_CONTENT)
                    // Missing content is passed on as a null string rather than skipped.
                    val contentStr: String? = if (content != null) String(content, Charset.defaultCharset()) else null
                    cont.resume(parseImageInfoList(contentStr))
                } catch (e: RemoteException) {
                    Logger.error(TAG, "onReceive RemoteException")
                } catch (e: JSONException) {
                    Logger.error(TAG, "onReceive JSONException")
                }
            }
        }
    }

    /**
     * Builds both a rect-based list and a URL-based list, then returns only one of them.
     */
    private fun parseImageInfoList(contentStr: String?): List<CaImageInfo> {
        Logger.info(TAG, "contentStr is $contentStr")
        val imageInfoList = ArrayList<CaImageInfo>()
        val imageInfoListByUrls = ArrayList<CaImageInfo>()
        val queryJsonObject: ImageInfoList? = GsonUtils.fromJson(contentStr, ImageInfoList::class.java)
        Logger.debug(TAG, "imageInfoList: ${queryJsonObject?.imageInfoList}")
        Logger.debug(TAG, "urlList: ${queryJsonObject?.urls}")
        imageInfoList.addAll(filterValidRectImages(queryJsonObject?.imageInfoList))
        imageInfoListByUrls.addAll(convertUrlsToImageInfo(queryJsonObject?.urls))
        // Rect entries take precedence and are the only ones filtered for overlap. The URL list is
        // returned unchanged, and only when no rect entry passed filterValidRectImages.
        if (!imageInfoList.isNullOrEmpty()) {
            return filterOverlappingImages(imageInfoList)
        }
        return imageInfoListByUrls
    }

    /**
     * Mutates the given items: when contentRect converts to a Rect, it overwrites rect.
     */
    private fun filterValidRectImages(imageInfoList: List<CaImageInfo>?): List<CaImageInfo> {
        if (imageInfoList.isNullOrEmpty()) {
            return ArrayList()
        }
        val filteredImageInfoList = ArrayList<CaImageInfo>()
        for (item in imageInfoList) {
            Logger.debug(TAG, "current: $item")
            if (item.contentRect?.toRect() != null) {
                item.rect = item.contentRect
            }
            // Drops the entry when it has no rect or its rect fails the size and aspect-ratio
            // checks.
            if (item.rect == null || !isRectValid(item.rect?.toRect() ?: Rect())) {
                Logger.error(TAG, "rect is null")
                continue
            }
            filteredImageInfoList.add(item)
        }
        return filteredImageInfoList
    }

    /**
     * Each non-null, non-empty URL becomes one entry built from the URL alone, in input order.
     */
    private fun convertUrlsToImageInfo(urls: List<String?>?): List<CaImageInfo> {
        if (urls.isNullOrEmpty()) {
            return ArrayList<CaImageInfo>()
        }
        val imageInfoList = ArrayList<CaImageInfo>()
        for (url in urls) {
            if (url.isNullOrEmpty()) {
                Logger.error(TAG, "url is null")
                continue
            }
            val caImageInfo = CaImageInfo(null, null, url, false, -1)
            imageInfoList.add(caImageInfo)
        }
        return imageInfoList
    }

    // Of every pair of strongly overlapping images only the one with the higher view level is kept.
    private fun filterOverlappingImages(imageInfoList: List<CaImageInfo>): List<CaImageInfo> {
        // Each wrapper pairs an entry with a filtered flag that starts as false.
        val imageInfoWrapperList = ArrayList<ImageInfoWrapper>()
        var currentImageInfo: CaImageInfo
        for (item in imageInfoList) {
            currentImageInfo = item
            // Here contentRect replaces rect whenever it is non-null, without the toRect check
            // used in filterValidRectImages.
            if (currentImageInfo.contentRect != null) {
                currentImageInfo.rect = currentImageInfo.contentRect
            }
            Logger.info(TAG, "index is ${currentImageInfo.viewLevel}")
            // Entries whose rect does not convert to a Rect are left out of the result entirely.
            if (currentImageInfo.rect?.toRect() != null) {
                imageInfoWrapperList.add(ImageInfoWrapper(currentImageInfo, false))
            }
        }
        val listSize = imageInfoWrapperList.size
        // For each surviving outer entry, only the first overlapping survivor is resolved before
        // break. For example, with A(level 1), B(2) and C(3) all overlapping: pass 0 filters A
        // against B, pass 1 filters B against C, and pass 2 finds only filtered entries, leaving
        // [C].
        for (rightPos in 0 until listSize) {
            if (imageInfoWrapperList[rightPos].isFiltered) {
                continue
            }
            for (leftPos in 0 until listSize) {
                if (imageInfoWrapperList[leftPos].isFiltered || rightPos == leftPos) {
                    continue
                }
                val isOverlapping = isOverlapping(imageInfoWrapperList[rightPos].info.rect?.toRect(),
                    imageInfoWrapperList[leftPos].info.rect?.toRect())
                if (isOverlapping) {
                    // On equal view levels the outer entry wins.
                    if (imageInfoWrapperList[rightPos].info.viewLevel >= imageInfoWrapperList[leftPos].info.viewLevel) {
                        imageInfoWrapperList[leftPos].isFiltered = true
                    } else {
                        imageInfoWrapperList[rightPos].isFiltered = true
                    }
                    break
                }
            }
        }
        // Survivors keep their original relative order.
        val filteredImageInfoList = ArrayList<ImageInfoWrapper>()
        for (item in imageInfoWrapperList) {
            if (!item.isFiltered) {
                filteredImageInfoList.add(item)
            }
        }
        return MutableList(filteredImageInfoList.size) {
            filteredImageInfoList[it].info
        }
    }

    /**
     * A square rect must have sides of at least the ca_min_size dimension. A non-square rect skips
     * the size check and needs only a non-zero side and an integer aspect ratio of at most 3.
     */
    private fun isRectValid(originalRect: Rect): Boolean {
        val context: Context = BaseAppUtil.getContext()
        val smallestSize = context.resources.getDimensionPixelSize(R.dimen.ca_min_size)
        if (originalRect.width() == originalRect.height()) {
            return !(originalRect.width() < smallestSize || originalRect.height() < smallestSize)
        }
        if (originalRect.width() == 0 || originalRect.height() == 0) {
            return false
        }
        // Integer division truncates: 399×100 gives 3 and passes, while 400×100 gives 4 and fails.
        val widthHeightRatio: Int = max(originalRect.width() / originalRect.height(),
                originalRect.height() / originalRect.width())
        return widthHeightRatio <= ASPECT_RATIO
    }

    private fun isOverlapping(rightRect: Rect?, leftRect: Rect?): Boolean {
        var isOverlapping = false
        if (rightRect != null && leftRect != null) {
            // The right rect is passed first, matching the order used in filterOverlappingImages.
            val overlapRate = RectOverlapUtil.calculateOverlapRate(rightRect, leftRect)
            Logger.info(TAG, "overlapRate:$overlapRate")
            // The pair counts as overlapping from a rate of 0.8 upward. A null rect on either side
            // never overlaps.
            if (overlapRate >= WEIGHT_THRESHOLD) {
                isOverlapping = true
            }
        }
        return isOverlapping
    }

    /**
     * Returns early when already connected, so load() can run repeatedly without reconnecting.
     */
    fun prepareQueryService() {
        if (awarenessManager.isConnected) {
            Logger.info(TAG, "prepareQueryService: already connected")
            return
        }
        // The callbacks only log, and request() polls isConnected instead of waiting on them.
        awarenessManager.connectService(object : AwarenessServiceConnection {
            override fun onConnected() {
                Logger.info(TAG, "onConnected")
            }

            override fun onDisconnected() {
                Logger.info(TAG, "onDisconnected")
            }
        })
    }

    companion object {
        private const val TAG = "PicturesExtractionDetectEngine"
        private const val SNAPSHOT_SERVICE_ID = 100000000
        private const val KEY_DATA_ID = "data-id"
        private const val DATA_OBJECT_ID = 100000424
        private const val KEY_OPERATION_TYPE = "mode"
        private const val OPERATION_TYPE = 1
        private const val KEY_MIN_STRUCTURE_HEIGHT = "min_height"
        private const val LARGEST_IMAGE_HEIGHT = 170
        private const val KEY_MIN_STRUCTURE_WIDTH = "min_width"
        private const val LARGEST_IMAGE_WIDTH = 170
        /**
         * Together these allow up to 6 × 1000 ms for the connection, then 1000 ms for the envelope
         * reply.
         */
        private const val QUERY_RETRY_TIMES = 6
        private const val QUERY_RETRY_MILLISECONDS = 1000L
        private const val QUERY_TIMEOUT_MILLISECONDS = 1000L
        private const val KEY_CODE = "Code"
        private const val SUCCESS_CODE = 10000
        private const val KEY_CONTENT = "Content"
        /**
         * Compared against the truncated integer ratio computed in isRectValid.
         */
        private const val ASPECT_RATIO = 3
        /**
         * Minimum overlap rate at which two rects count as duplicates in filterOverlappingImages.
         */
        private const val WEIGHT_THRESHOLD = 0.8
    }
}
