/*
 * Fetches ability cards from the kit SDK for an intent that is built from recorded card
 * parameters. Callers first run initialize, which initialises the SDK and stores the session id.
 * They then chain build calls, each returning this, and finally call getFaCard. getFaCard turns
 * every recorded entry into a request message, builds the intent string, and suspends until an SDK
 * callback resumes it. While a card loads, the context density is switched to the stable device
 * density and restored in either callback. Init and load results are reported with the stored
 * session id.
 */
package com.huawei.ixbeto.fafactory

import android.content.Context
import android.util.DisplayMetrics
import androidx.annotation.VisibleForTesting
import com.huawei.hag.abilitykit.api.KitSdkManager
import com.huawei.hag.abilitykit.dispatch.callback.DispatchCallBack
import com.huawei.hag.abilitykit.proguard.FaCardReporter
import com.huawei.hag.abilitykit.proguard.FaCardView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.OpenNewsRequestMessage
import com.huawei.hag.abilitykit.proguard.RequestMessageBuilder
import com.huawei.hag.abilitykit.proguard.SearchMusicRequestMessage
import com.huawei.hag.abilitykit.proguard.SearchVideoRequestMessage
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Fetch FA card
 *
 * @param context application context
 */
class FaCardFetcherImpl @Inject constructor(
        @ApplicationContext private val context: Context) : FaCardView, KoinComponent {
    private val sdkManager by inject<KitSdkManager>()
    private val requestMessageBuilder by inject<RequestMessageBuilder>()
    private val cardReporter by inject<FaCardReporter>()

    /**
     * Keyed by card type, so a repeat build call for the same type replaces its parameters.
     * Nothing in this class removes entries, so each later getFaCard sends every type recorded so
     * far.
     */
    @VisibleForTesting
    internal val cardParamsMap = mutableMapOf<String, Map<String, String>>()
    private var sessionId = ""

    override suspend fun initialize(sessionId: String): Int {
        Logger.info(
                "FaCardFetcherImpl",
                "init begin")
        val initRes = sdkManager.initSync(context)
        Logger.info(
                "FaCardFetcherImpl",
                "init end, initRes: $initRes")
        this@FaCardFetcherImpl.sessionId = sessionId
        // Init results are reported under tag "0", while load results in getCard use "1".
        cardReporter.report("0", initRes, this@FaCardFetcherImpl.sessionId)
        return initRes
    }

    override suspend fun getFaCard(): FaCardViewWrapper {
        Logger.info("FaCardFetcherImpl", "getFaCard")
        // Clearing first keeps messages from an earlier getFaCard call out of this request.
        requestMessageBuilder.clear()
        cardParamsMap.forEach { (builderType, params) ->
            buildRequestMessage(builderType, params)
        }
        return getCard(requestMessageBuilder.build())
    }

    override fun buildOpenNewsCardParams(name: String): FaCardView {
        Logger.info("FaCardFetcherImpl", "buildOpenNewsCardParams, $name")
        // Only the actor comes from the caller; the category is fixed.
        cardParamsMap["OPEN_NEWS"] = mapOf("actor" to name, "category" to "娱乐")
        return this
    }

    override fun buildSearchMusicCardParams(): FaCardView {
        Logger.info("FaCardFetcherImpl", "buildSearchMusicCardParams")
        cardParamsMap["SEARCH_MUSIC"] = mapOf()
        return this
    }

    override fun buildSearchVideoCardParams(name: String): FaCardView {
        Logger.info("FaCardFetcherImpl", "buildSearchVideoCardParams, name: $name")
        // The same name fills both videoName and actor.
        cardParamsMap["SEARCH_VIDEO"] = mapOf("videoName" to name, "actor" to name)
        return this
    }

    // Sets the given density on the context's configuration and returns the previous density.
    private fun overrideDensityDpi(context: Context, targetDpi: Int): Int? {
        val origConfig = context.resources?.configuration
        val origDensityDpi = origConfig?.densityDpi
        // This changes the live configuration object, and updateConfiguration then applies it
        // together with the current display metrics.
        origConfig?.densityDpi = targetDpi
        context.resources.updateConfiguration(origConfig, context.resources.displayMetrics)
        // This is null only when resources or configuration is null, and getCard then falls back
        // to the stable density as the value to restore.
        return origDensityDpi
    }

    private fun buildRequestMessage(builderType: String, params: Map<String, String>) {
        Logger.info(
                "FaCardFetcherImpl",
                "buildRequestMessage, builderType: $builderType")
        // Unknown keys add nothing. SEARCH_MUSIC ignores its params, while the other two pass them
        // to the Koin factory through parametersOf.
        when (builderType) {
            "SEARCH_MUSIC" ->
                requestMessageBuilder.add(get<SearchMusicRequestMessage>())
            "SEARCH_VIDEO" ->
                requestMessageBuilder.add(get<SearchVideoRequestMessage> { parametersOf(params) })
            "OPEN_NEWS" ->
                requestMessageBuilder.add(get<OpenNewsRequestMessage> { parametersOf(params) })
        }
    }

    private suspend fun getCard(intentInfo: String): FaCardViewWrapper {
        return suspendCancellableCoroutine { continuation ->
            val oriDensityDpi =
                    overrideDensityDpi(context, DisplayMetrics.DENSITY_DEVICE_STABLE)
                            ?: DisplayMetrics.DENSITY_DEVICE_STABLE
            Logger.info(
                    "FaCardFetcherImpl",
                    "getCard, DENSITY_DEVICE_STABLE: ${DisplayMetrics.DENSITY_DEVICE_STABLE}, oriDensityDpi: $oriDensityDpi")
            // Each callback restores the density before reporting and resuming, so the caller sees
            // the original configuration once getCard returns.
            sdkManager.getCardViewByIntent(context, intentInfo, object : DispatchCallBack {
                override fun onLoadFailed(code: Int, message: String?) {
                    Logger.info(
                            "FaCardFetcherImpl",
                            "onLoadFailed, p0: $code, p1: $message")
                    overrideDensityDpi(context, oriDensityDpi)
                    cardReporter.report("1", code, sessionId)
                    // A failure still returns a wrapper, holding null instead of throwing.
                    continuation.resume(FaCardViewWrapper(null))
                }

                override fun onLoadSucceed(code: Int,
                                           cardViews: MutableList<AbilityKitCardView>?) {
                    Logger.info(
                            "FaCardFetcherImpl",
                            "onLoadSucceed, p0: $code, view list size: ${cardViews?.size}")
                    overrideDensityDpi(context, oriDensityDpi)
                    cardReporter.report("1", code, sessionId)
                    // The SDK list, which may itself be null, is passed through unchanged.
                    continuation.resume(FaCardViewWrapper(cardViews))
                }
            })
        }
    }
}
