/*
 * Starts the IxbeTo flow when the service receives an intent. onStartCommand records the trigger
 * package and time and sets the orientation. It then stops early in two cases: sheet content id 3
 * when the config store reports available or shown, or when the scene checker reports IxbeTo
 * unavailable. Otherwise the intent is handled in a job on the UI coroutine scope, which restarts
 * screen capture, resolves the intent, starts the fast view engine, fills the content id lists and
 * prepares scan results. Every dependency comes from Koin through lazies, so nothing is resolved
 * until first use.
 */
package com.huawei.ixbeto

import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder
import app.log.Logger
import app.di2.ScreenshotManagerWrapper
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyIntentHandler
import app.detection.ScanResultProvider
import app.privacy.ui.PrivacyEventLogger
import app.ixbeto.launch.IxbeToSceneChecker
import app.ixbeto.launch.IxbeToStartupInfo
import app.screenshot.ScreenshotManager
import app.setup.settings.SettingsTransition
import app.ixbeto.sheet.ContentIdListHolder
import com.huawei.common.fastview.FastViewEngineWrapper
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.ixbeto.tabdisplay.TabDisplayStrategy
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IxbeToService : Hilt_IxbeToService(), KoinComponent {

    companion object {

        private const val TAG = "IxbeToService"

        /**
         * These fixed lists feed initPanel: defaultTabs goes to setHiddenIds, subTabIds to
         * setPendingIds and extraTabIds to setFixedIds.
         */
        @JvmField
        val defaultTabs = listOf(0)

        @JvmField
        val tabDisplayIds = listOf(3)

        @JvmField
        val subTabIds = listOf(3)

        @JvmField
        val extraTabIds = listOf(4)
    }

    /**
     * The scope is looked up by the qualifier "Coroutine_Scope_Ui"; every job this class launches
     * runs in it.
     */
    private val uiScope: Lazy<CoroutineScope> = inject(named("Coroutine_Scope_Ui"))

    /**
     * The ScreenshotManager singleton is attached to the wrapper once, on first access; later
     * accesses reuse that same configured wrapper.
     */
    private val screenShotManager: Lazy<ScreenshotManagerWrapper> = lazy {
        get<ScreenshotManagerWrapper>().apply {
            setScreenShotManager(ScreenshotManager.getInstance())
        }
    }

    private val panelHelper: Lazy<PrivacyIntentHandler> = inject()

    private val configStore: Lazy<PrivacyController> = inject()

    private val sessionTracker: Lazy<IxbeToStartupInfo> = inject()

    private val intentRouter: Lazy<PrivacyEventLogger> = inject()

    private fun panelValue(lazy: Lazy<ContentIdListHolder>): ContentIdListHolder = lazy.value

    /**
     * Each getter unwraps its Lazy, so the first read triggers the Koin lookup and later reads
     * reuse the result.
     */
    private val getSessionTracker: IxbeToStartupInfo
        get() = sessionTracker.value

    private val getPanelHelper: PrivacyIntentHandler
        get() = panelHelper.value

    private val getConfigStore: PrivacyController
        get() = configStore.value

    private val getIntentRouter: PrivacyEventLogger
        get() = intentRouter.value

    private val getScreenShotManager: ScreenshotManagerWrapper
        get() = screenShotManager.value

    private val getUiScope: CoroutineScope
        get() = uiScope.value

    /**
     * The settings check only decides which log line is written; the binder itself checks who
     * calls it (the scanner app).
     */
    override fun onBind(intent: Intent): IBinder? {
        if (SettingsTransition.getInstance().isSettingsOk()) {
            Logger.debug(TAG, "onBind: Settings ok.")
        } else {
            Logger.error(TAG, "onBind: Settings error.")
        }
        return IxbeToForHiVisionBinder(this)
    }

    /**
     * The scanner app's start with a text instead of a screen picture: the text goes to the NLP.
     */
    fun startIxbeToByText(text: String) {
        Logger.logInfo(TAG, "startIxbeToByText")
        NlpPreProcessor().doNlpPreProcess(text)
    }

    override fun onCreate() {
        super.onCreate()
        Logger.logInfo(TAG, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.logInfo(TAG, "onDestroy")
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        Logger.logInfo(TAG, "onStartCommand")

        // A missing "pkgName" extra leaves the trigger package as an empty string; the time is in
        // epoch milliseconds.
        getSessionTracker.triggerPackageName = IntentExtraUtil.getStringExtra(intent, "pkgName", "")
        getSessionTracker.triggerTime = System.currentTimeMillis()

        val configuration = resources.configuration
        configuration?.let {
            val orientation = it.orientation
            Logger.logInfo(TAG, "landscape? ${orientation == Configuration.ORIENTATION_LANDSCAPE}")
            OrientationController.initOrientation(orientation, null)
        }

        // A missing extra yields -1, which never matches the id 3 check below.
        val sheetContentId = IntentExtraUtil.getIntExtra(intent, "sheet_content_id", -1)
        // The stop needs both conditions: either config flag true and content id 3. Then a toast
        // is shown and the intent is never handled or passed to launchIntent.
        if (getConfigStore.isAvailable() || getConfigStore.isShown()) {
            if (sheetContentId == 3) {
                Logger.logInfo(TAG, "IxbeToService Stop: current area is Europe or Russia")
                ToastUtil.showToastOverlayWindows(
                    baseContext,
                    com.huawei.scanner.common.R.string.not_support_europe_shopping
                )
                // 2 is START_NOT_STICKY, so the system does not recreate the service after it is
                // killed; every path here returns it.
                return 2
            }
        }

        if (IxbeToSceneChecker.isIxbeToUnavailable(baseContext)) {
            // The toast appears only for the current owner in single-hand mode, but the start is
            // refused whenever the scene checker reports unavailable.
            val enter = CommonUtils.isCurrentOwner() && ScreenUtil.isSingleHandMode(baseContext)
            if (enter) {
                ToastUtil.showToastOverlayWindows(baseContext, R.string.single_hand_mode)
            }
            return 2
        }

        // A null intent skips both handling and launchIntent, and the method just returns.
        intent?.let {
            // Intents coming from inside IxbeTo are handled after a short delay
            if (isInsideIntent(it)) {
                delayHandleContent(it)
            } else {
                // Outside starts stop any running capture first; handleIntentAsync then starts a
                // new full-screen mission inside its job.
                stopScreenShot()
                handleIntentAsync(it)
            }
            // This runs right after the job is launched, so for inside intents it comes before the
            // delayed handling.
            getIntentRouter.launchIntent(it)
        }

        return 2
    }

    private fun delayHandleContent(intent: Intent): Job {
        return getUiScope.launch {
            // For an inside intent, handling starts at least 80 ms after onStartCommand returns.
            delay(80)
            handleIntentAsync(intent)
        }
    }

    private fun isInsideIntent(intent: Intent): Boolean {
        // Only an "inside" extra equal to 1 counts; an absent extra defaults to 0 and is treated
        // as outside.
        return IxbeToIntentExtraUtil.getIntExtra(intent, "inside", 0) == 1
    }

    private fun handleIntentAsync(intent: Intent): Job {
        return getUiScope.launch {
            // The guide state is read when the job runs, not when the intent arrives; during the
            // guide nothing below happens.
            if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(applicationContext)) {
                Logger.logInfo(TAG, "is in start upguide, do not fire up ixbeto")
                return@launch
            }
            
            // Capture is restarted before resolveResult, so the intent is resolved while a new
            // screenshot is pending.
            resetScreenShot()
            getPanelHelper.resolveResult(this@IxbeToService, intent)
            // This launches its own job, so panel setup and scan preparation do not wait for
            // engine initialization.
            initFastViewEngine()
            initPanel()
            get<ScanResultProvider>().prepare()
        }
    }

    private fun resetScreenShot() {
        getScreenShotManager.startFullScreenMission()
        // Waiting comes after starting the mission; calling it alone would wait on no new capture.
        getScreenShotManager.waitForScreenShot()
    }

    private fun stopScreenShot() {
        getScreenShotManager.stopCapture()
    }

    private fun initFastViewEngine() {
        getUiScope.launch {
            get<FastViewEngineWrapper>().initialize(BaseAppUtil.getContext())
        }
    }

    private fun initPanel() {
        // One Lazy is shared by the six setters below, so the holder is resolved once per call.
        val container = inject<ContentIdListHolder>()
        // A new TabDisplayStrategy is created for each of the three computed lists.
        panelValue(container).setSelectedIds(TabDisplayStrategy().getTabIds())
        panelValue(container).setHiddenIds(defaultTabs)
        panelValue(container).setPinnedIds(TabDisplayStrategy().getSecondaryTabIds())
        panelValue(container).setVisibleIds(TabDisplayStrategy().getExtendedTabIds())
        panelValue(container).setPendingIds(subTabIds)
        panelValue(container).setFixedIds(extraTabIds)
    }
}
