/*
 * Decides whether the music recognition float window may be shown and starts
 * MusicRecognitionService for it. The service gets either just the quick-mode flag, when local
 * card views exist, or card data from a cloud request serialized to JSON. startFloatWindow reads
 * the faData cached by requestFaInfoSuccess, so card data reaches the service only if that request
 * succeeded earlier. A valid response stays cached and answers later requests without a new fetch.
 * An invalid or timed-out response is dropped so the next call tries again.
 */
package com.huawei.ixbeto.musicrecognition.service

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.huawei.hag.abilitykit.proguard.AssetUtils
import com.huawei.hag.abilitykit.proguard.DefaultAppWhiteList
import com.huawei.hag.abilitykit.proguard.FaCardView
import com.huawei.hag.abilitykit.proguard.FaResponse
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MusicFaViewListFetcher
import com.huawei.hag.abilitykit.proguard.MusicRecognitionFaCardRequest
import com.huawei.hag.abilitykit.proguard.MusicRecognitionReporter
import com.huawei.ixbeto.fafactory.FaCardViewWrapper
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Checks whether the music recognition float window may be shown and starts its service.
 */
class MusicFloatServiceStartHelper @Inject constructor() {
    /**
     * Scope in which every async fetch in this class is launched; the calling coroutine then
     * awaits each job.
     */
    @Inject
    lateinit var workScope: CoroutineScope

    @Inject
    lateinit var backupScope: CoroutineScope

    @Inject
    lateinit var faCardFetcher: FaCardView

    @Inject
    lateinit var musicFaViewListFetcher: MusicFaViewListFetcher

    @Inject
    lateinit var musicRecognitionFaCardRequest: MusicRecognitionFaCardRequest

    @Inject
    lateinit var musicRecognitionReporter: MusicRecognitionReporter

    /**
     * Most recent fetch started by requestFaInfoSuccess; while it is still active, new calls
     * return false instead of starting another.
     */
    private var requestJob: Deferred<Boolean>? = null

    /**
     * Last valid cloud response; null means nothing fetched yet or the last response was invalid
     * or timed out.
     */
    private var faData: FaResponse? = null

    /**
     * Initialization for "song" is awaited before the search params are built, so getFaCard runs
     * only after both steps have finished.
     */
    private suspend fun getCardViews(): FaCardViewWrapper {
        Logger.d(javaClass.simpleName, "faCardFetcher:$faCardFetcher")
        val initJob = workScope.async {
            faCardFetcher.initialize("song")
        }
        initJob.await()
        faCardFetcher.buildSearchMusicCardParams()
        val faCardJob = workScope.async {
            faCardFetcher.getFaCard()
        }
        return faCardJob.await()
    }

    fun canStartFloatWindow(
        whiteList: List<String>,
        packageName: String,
        isMusicActive: Boolean,
        topActivityName: String,
        context: Context
    ): Boolean {
        val hasUserAgree = AssetUtils.isUserAgreed()
        val isTermsNotUpdate = !AssetUtils.isTermsUpdated()
        val canDrawOverlays = Settings.canDrawOverlays(context)
        val isProductValid = OsInfoUtil.isHarmonyTwoVersion()
        val isQuickModeSwitchOpen =
            PreferenceUtil.readBoolean("music_recognition_quick_mode_switch", false)

        // An empty white list falls back to the built-in package white list.
        val isAppValid: Boolean = if (whiteList.isEmpty()) {
            val contains = DefaultAppWhiteList.getPackageList().contains(packageName) ||
                    DefaultAppWhiteList.getPackageList().contains(topActivityName)
            Logger.i(javaClass.simpleName, "contains result $contains")
            contains
        } else {
            // A match on either the foreground package name or the top activity name is enough.
            whiteList.contains(packageName) ||
                    whiteList.contains(topActivityName)
        }

        // Only the final gate below checks this; the status report ignores it.
        val appAvailable = PackageManagerUtil.isAppAvailable(context, "com.huawei.ohos.famanager")
        // A report is sent only when the quick mode switch is on, at least one check fails and the
        // user has agreed. For example, with the switch off nothing is reported even if every
        // check fails.
        if (isQuickModeSwitchOpen &&
            (!hasUserAgree || !isTermsNotUpdate || !canDrawOverlays || !isMusicActive
                    || !isProductValid || !isAppValid)
        ) {
            if (hasUserAgree) {
                musicRecognitionReporter.reportStatus("isTermsNotUpdate:$isTermsNotUpdate canDrawOverlays:$canDrawOverlays")
            }
        }

        Logger.i(
            javaClass.simpleName,
            "hasUserAgree:$hasUserAgree isTermsNotUpdate:$isTermsNotUpdate " +
                    "canDrawOverlays:$canDrawOverlays isProductValid:$isProductValid " +
                    "isMusicActive:$isMusicActive isAppValid:$isAppValid " +
                    "isQuickModeSwitchOpen:$isQuickModeSwitchOpen"
        )
        // All eight checks must pass. For example, with every check true but the app named above
        // not available, the result is false and no status is reported.
        if (!hasUserAgree || !isTermsNotUpdate || !canDrawOverlays || !isMusicActive ||
            !isQuickModeSwitchOpen || !isProductValid || !isAppValid || !appAvailable
        ) {
            return false
        }
        return true
    }

    /**
     * Returns true at once when a valid response is already cached. Otherwise it waits at most
     * 5000 ms. A timeout yields null, which is replaced by a new FaResponse() so the validity
     * check still runs on it.
     */
    private suspend fun requestFaDataFromCloud(): Boolean {
        Logger.i(javaClass.simpleName, "requestFaDataFromCloud ${faData != null}")
        if (faData != null) {
            return true
        }

        val faResultJob = workScope.async {
            musicRecognitionFaCardRequest.requestFaCard()
        }

        val result = withTimeoutOrNull(5000L) {
            faResultJob.await()
        }
        faData = result ?: FaResponse()
        faData?.faData?.messages?.forEach { msg ->
            Logger.i(javaClass.simpleName, "get msg: $msg")
        }

        // Valid only when the inner faData exists and isValid() is true; otherwise the cache is
        // cleared so the next call fetches again.
        val isDataValid = faData?.faData != null && faData?.faData?.isValid() == true
        if (!isDataValid) {
            Logger.w(javaClass.simpleName, "data not valid, $faData")
            faData = null
        }
        return isDataValid
    }

    /**
     * Delegates to the cloud path, which supplies both the result and the cached data.
     */
    private suspend fun requestFaDataFromSdk(): Boolean {
        Logger.i(javaClass.simpleName, "requestFaDataFromSdk")
        return requestFaDataFromCloud()
    }

    /**
     * Returns false immediately while an earlier fetch is still active, without waiting for its
     * result. Otherwise it starts a new fetch and waits at most 5000 ms, and a timeout gives
     * false.
     */
    suspend fun requestFaInfoSuccess(): Boolean {
        Logger.i(javaClass.simpleName, "requestFaInfoSuccess")
        requestJob?.apply {
            if (isActive) {
                Logger.i(javaClass.simpleName, "is requesting data")
                return false
            }
        }
        requestJob = workScope.async {
            requestFaDataFromSdk()
        }
        return withTimeoutOrNull(5000L) {
            requestJob?.await()
        }.also { result ->
            Logger.i(javaClass.simpleName, "requestFaInfoSuccess $result")
        } ?: false
    }

    /**
     * Local card views take priority: if any exist, the service gets only the quick-mode flag and
     * the cached faData is not sent.
     */
    fun startFloatWindow(context: Context, isQuickMode: Boolean) {
        Logger.i(
            javaClass.simpleName,
            "startFloatWindow data from sdk ${faData != null}"
        )
        val cardViews = musicFaViewListFetcher.getCardViews()
        // Read into a local once, so the null check and the later use see the same value.
        val serviceData = faData

        if (cardViews.isNotEmpty()) {
            val startService = Intent(context, MusicRecognitionService::class.java)
            IntentExtraUtil.putBooleanExtra(
                startService,
                "music_recognition_quick_key",
                isQuickMode
            )
            context.startService(startService)
        } else if (serviceData != null) {
            Logger.i(javaClass.simpleName, "startFloatWindow")
            val data = serviceData.faData
            if (data != null) {
                val card = GsonUtils.toJson(data)
                // When serialization gives null, no service is started.
                if (card == null) {
                    Logger.w(javaClass.simpleName, "card string is null")
                    return
                }
                val startService = Intent(context, MusicRecognitionService::class.java)
                IntentExtraUtil.putStringExtra(
                    startService,
                    "music_recognition_card_key",
                    card
                )
                IntentExtraUtil.putBooleanExtra(
                    startService,
                    "music_recognition_quick_key",
                    isQuickMode
                )
                context.startService(startService)
            } else {
                // Cached response without inner card data: nothing is started.
                Logger.e(javaClass.simpleName, "startFloatWindowService error")
            }
        } else {
            // No local card views and no cached response, so the service is not started.
            Logger.w(javaClass.simpleName, "startFloatWindowService error")
        }
    }
}
