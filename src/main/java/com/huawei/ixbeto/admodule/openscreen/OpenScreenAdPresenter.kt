/*
 * Drives an open-screen ad inside a host activity. showAd asks the mode controller whether to
 * show, loads ad data from the repository, checks that the data is valid and matches the expected
 * mode, then stores it and adds the ad view's fragment into a container. The presenter registers
 * itself as the ad view's callback, so user actions on the fragment (pick up, close, no more
 * reminder) come back here, start a jump or a dismissal, and remove the fragment. Shared state is
 * the loaded adData plus flags for whether the fragment is attached now and whether it has ever
 * been shown. Pause and resume bracket exposure measurement, whose result is reported on a
 * background dispatcher.
 */
package com.huawei.ixbeto.admodule.openscreen

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.common.jumpstrategy.NormalJumpStrategy
import com.huawei.hag.abilitykit.proguard.AdData
import com.huawei.hag.abilitykit.proguard.AdLoader
import com.huawei.hag.abilitykit.proguard.AdModeController
import com.huawei.hag.abilitykit.proguard.AdPresenterCallback
import com.huawei.hag.abilitykit.proguard.AdRepository
import com.huawei.hag.abilitykit.proguard.AdReporter
import com.huawei.hag.abilitykit.proguard.AdTracker
import com.huawei.hag.abilitykit.proguard.AdView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import com.huawei.scanner.common.hagreport.business.BusinessBasicReporter
import com.huawei.scanner.common.hagreport.business.BusinessExposureCalculator
import com.huawei.scanner.common.hagreport.easterly.EasterlyMonitorWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class OpenScreenAdPresenter(private val activity: FragmentActivity) : AdPresenterCallback, KoinComponent {
    companion object {
        private const val TAG = "OpenScreenAdPresenter"
    }

    /**
     * Two named scopes from Koin: showing and deep-link jumps run on uiScope, and the blocking
     * monitor call runs on workScope.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val adView: AdView by inject()
    private val adRepository: AdRepository by inject()
    /**
     * Built with the activity as a Koin parameter, unlike the other injected collaborators.
     */
    private val adReporter: AdReporter by inject{ parametersOf(activity) }
    private val exposureCalculator: BusinessExposureCalculator by inject()
    private val adTracker: AdTracker by inject()
    private val basicReporter: BusinessBasicReporter by inject()
    private val adModeController: AdModeController by inject()
    private val riskControlToastModel: RiskControlToastModel by inject()
    private val adLoader: AdLoader by inject()

    /**
     * Re-read from the activity intent on every access and falls back to NORMAL when the extra is
     * absent; it feeds shouldShow and the source type in every report.
     */
    private val sourceKey: String
        get() = IntentExtraUtil.getStringExtra(activity.intent, "source_key") ?: "NORMAL"

    /**
     * True while the ad fragment is attached; it stops addAdFragment from adding twice and
     * removeAdFragment from removing a fragment that is not there.
     */
    private var adFragmentAdded = false

    /**
     * Set on the first add and never cleared in this class, so showAd does nothing for the rest of
     * this presenter's life, even after the fragment is removed.
     */
    private var hasShowed = false

    /**
     * Kept from addAdFragment so removal hides the same container; null until the first add, in
     * which case nothing is hidden.
     */
    private var containerId: Int? = null

    /**
     * showAd assigns it only after the validity and mode checks; the other members read it with ?.
     * so a missing ad yields null fields.
     */
    var adData: AdData? = null

    init {
        // Registers this presenter so fragment events reach the AdPresenterCallback overrides
        // below.
        adView.setCallback(this@OpenScreenAdPresenter)
    }

    /**
     * Returns an empty string when the click monitor link is null or blank, or when the URL
     * returned by the monitor fails isJumpUrlValid; otherwise returns that URL.
     */
    private suspend fun getJumpUrlWithGridSum(): String {
        val monitorLink = adData?.reportData?.clickMonitorLink
        if (monitorLink == null || monitorLink.isBlank()) {
            Logger.warn(TAG, "jumpGridSumWithSyncRequest clickMonitorLink invalid")
            return ""
        }

        val monitorWrapper: EasterlyMonitorWrapper by inject()
        // The blocking monitor call runs on workScope and is awaited, so the caller suspends
        // rather than blocks.
        val callJob = workScope.async {
            monitorWrapper.syncCallMonitor(monitorLink)
        }
        val jumpUrl = callJob.await()
        if (!jumpUrl.isJumpUrlValid()) {
            Logger.warn(TAG, "jumpGridSumWithSyncRequest jumpUrl invalid")
            return ""
        }
        return jumpUrl ?: ""
    }

    private fun String?.isJumpUrlValid(): Boolean {
        return false
    }

    /**
     * Opens openUrl with a browsable VIEW intent in a new task, only if the ad's package is
     * installed. The jump is tracked before that check, so attempts that fail are tracked too.
     * Returns whether the activity was started.
     */
    private fun jumpApp(): Boolean {
        Logger.info(TAG, "jumpApp")
        adTracker.trackAppJump(adData?.adId)
        if (!PackageManagerUtil.isAppAvailable(activity, adData?.packageName)) {
            Logger.error(TAG, "jumpApp failed: app not installed")
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adData?.openUrl)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        return SystemServiceUtil.startActivitySafely(activity, intent)
    }

    private fun jumpFastApp(): Boolean {
        Logger.info(TAG, "jumpFa")
        adTracker.trackFastAppJump(adData?.adId)
        // Targets the quick app explicitly by package and component; null fields become empty
        // strings.
        val rpkIntent = Intent().apply {
            component = ComponentName(adData?.packageName.orEmpty(), adData?.componentName.orEmpty())
        }
        return SystemServiceUtil.startFastAppSafely(
            activity, rpkIntent, true
        )
    }

    private suspend fun jumpGridSumWithSyncRequest() {
        Logger.info(TAG, "jumpGridSumWithSyncRequest")
        val jumpBean = JumpStrategyBean.Builder()
                .setUrl(getJumpUrlWithGridSum())
                .build()
        NormalJumpStrategy.jump(jumpBean, activity)
    }

    private fun jumpToThirdApp() {
        Logger.info(TAG, "jumpToThirdApp")
        // openUrl wins: when both openUrl and componentName are set, only jumpApp runs; when
        // neither is set, the jump counts as failed.
        val isJumped = when {
            !adData?.openUrl.isNullOrBlank() -> jumpApp()
            !adData?.componentName.isNullOrBlank() -> jumpFastApp()
            else -> false
        }
        // The risk toast appears only after a successful jump into a third-party package.
        if (isJumped && PackageManagerUtil.isThirdPartyApp(adData?.packageName)) {
            Logger.info(TAG, "third party application jump toast")
            showThirdPartyToast(activity)
        }
        if (!isJumped) {
            Logger.error(TAG, "jumpToThirdApp:failed")
            adView.onJumpFailed()
        }
    }

    private fun removeAdFragment(pos: String) {
        Logger.info(TAG, "removeAdFragment pos: $pos, isAdFragmentAdded: $adFragmentAdded")
        if (!adFragmentAdded) {
            Logger.error(TAG, "AdFragment not added")
            return
        }
        // The controller is reset before the fragment is removed, and the remove report reads the
        // mode key after that reset.
        adModeController.reset()
        activity.supportFragmentManager.beginTransaction().apply {
            remove(adView.getFragment())
            commit()
        }
        containerId?.let { activity.findViewById<FrameLayout>(it).visibility = View.GONE }
        adFragmentAdded = false
        // pos tells which action caused the removal: "1" pick up, "2" close, "4" no more reminder.
        adReporter.reportRemove(SourceTypeUtils.toSourceType(sourceKey), pos, adModeController.getCurrentModeKey())
    }

    private fun showThirdPartyToast(activity: Activity) {
        riskControlToastModel.showToast(activity)
    }

    override fun hasExtraFlag(): Boolean {
        return adData?.extraFlag == true
    }

    override fun onPickUpButtonClick() {
        Logger.info(TAG, "onPickUpButtonClick")
        // Deep-link ads jump inside a coroutine; the others jump at once. In both cases the use
        // report is launched and the fragment removed without waiting for the jump.
        if (adData?.hasDeepLink == true) {
            uiScope.launch {
                jumpGridSumWithSyncRequest()
            }
        } else {
            jumpToThirdApp()
        }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            adData?.reportData?.let {
                // Each report gets its own copy() of the calculator rather than the shared
                // instance.
                val localExposureCalculator = exposureCalculator.copy()
                basicReporter.reportUse(it, "DEEPLINK", localExposureCalculator)
            }
        }
        removeAdFragment("1")
    }

    override fun onCloseButtonClick() {
        Logger.info(TAG, "onCloseButtonClick")
        removeAdFragment("2")
        // The controller hears about the close only after removeAdFragment has already reset it.
        adModeController.onClosed()
    }

    override fun onLoadImageFailure() {
        Logger.info(TAG, "onLoadImageFailure")
        // Marks the image as failed before switching the view to its fallback.
        adView.setImageFailed(true)
        adView.showFallbackView()
    }

    override fun getTitle(): String {
        return adData?.titleText ?: ""
    }

    override fun onNoMoreReminderClick() {
        Logger.info(TAG, "onNoMoreReminderClick")
        removeAdFragment("4")
        adModeController.onNoMoreReminder()
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        adLoader.release()
    }

    override fun onPause() {
        Logger.info(TAG, "onPause")
        // Exposure is reported only when the ad has report data; the measurement begun in onResume
        // is copied and reported on the IO dispatcher.
        adData?.reportData?.let {
            Logger.info(TAG, "onPause:reportExposure")
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val localExposureCalculator = exposureCalculator.copy()
                basicReporter.reportExposure(it, localExposureCalculator)
            }
        }
    }

    override fun onResume() {
        Logger.info(TAG, "onResume")
        exposureCalculator.startExposure()
    }

    /**
     * showAd calls this with the current mode as pos. The order is: prepare the controller, commit
     * the fragment, show the container, set the flags, then set the target package and send the
     * shown reports.
     */
    fun addAdFragment(containerId: Int, pos: String) {
        Logger.info(TAG, "addAdFragment isAdFragmentAdded: $adFragmentAdded")
        if (adFragmentAdded) {
            Logger.error(TAG, "addAdFragment already done!")
            return
        }
        adModeController.prepare()
        activity.supportFragmentManager.beginTransaction().apply {
            add(containerId, adView.getFragment())
            commit()
        }
        // Registering a listener makes the container clickable, so taps on it are taken by the
        // container, whose handler only logs.
        activity.findViewById<FrameLayout>(containerId)
            .setOnClickListener { view -> onContainerClick(view) }
        activity.findViewById<FrameLayout>(containerId).visibility = View.VISIBLE
        this.containerId = containerId
        adFragmentAdded = true
        hasShowed = true
        adModeController.setTargetPackage(adData?.packageName)
        adReporter.reportAdShown(
            SourceTypeUtils.toSourceType(sourceKey), pos, adData?.packageName, adModeController.getModeName()
        )
        adTracker.trackShown(adData?.adId)
    }

    private fun onContainerClick(view: View) {
        Logger.info(TAG, "click container, do nothing")
    }

    /**
     * Returns silently when the controller declines this source, when an ad was already shown,
     * when the loaded data is null or invalid, or when curMode does not match the data's expected
     * mode (a missing expected mode is passed as empty).
     */
    fun showAd(curMode: String, containerId: Int) {
        uiScope.launch {
            Logger.info(TAG, "showAd enter")
            if (!adModeController.shouldShow(sourceKey) || hasShowed) {
                Logger.info(TAG, "showAd no need to show, hasShowed:$hasShowed")
                return@launch
            }
            // Loading starts before the repository call; onDestroy releases the loader.
            adLoader.startLoading()
            val getData = adRepository.loadAdData()
            Logger.debug(TAG, "getData:$getData")
            if (getData?.isValid != true) {
                Logger.error(TAG, "showAd failed for invalid data")
                return@launch
            }
            val expectedMode = getData.expectedMode.orEmpty()
            if (!adModeController.matchesMode(curMode, expectedMode)) {
                Logger.error(TAG, "showAd failed for error mode:$curMode, expected:${getData.expectedMode}")
                return@launch
            }
            adData = getData
            addAdFragment(containerId, curMode)
        }
    }
}
