/*
 * A foreground service that handles requests to add a digest to favorites. Each start command
 * checks the intent, device owner, feature version and device kind, then either opens a
 * confirmation dialog activity or saves the digest and shows a bubble. onCreate links a presenter
 * to a bubble view and starts an activity monitor; when the monitor reports a paused activity, the
 * service stops. Saving runs as a coroutine on an injected UI scope and first checks the caller's
 * package against a whitelist. onDestroy stops the monitor.
 */
package com.huawei.ixbeto.digestmodule.service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import app.bubble.BubblePresenter
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.FavoritesBubbleKoinNames
import com.huawei.hag.abilitykit.proguard.FavoritesPresenter
import com.huawei.hag.abilitykit.proguard.FeatureConfig
import com.huawei.hag.abilitykit.proguard.ForegroundHelper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NotificationProvider
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.digestmodule.util.DialogUtil
import com.huawei.ixbeto.digestmodule.util.HandleDigestHelper
import com.huawei.ixbeto.digestmodule.util.ThirdAppHelper
import com.huawei.ixbeto.digestmodule.view.FavoritesDialogActivity
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FavoritesService : Service(), KoinComponent {
    /**
     * Set only in initPresenterAndView, which onCreate skips on e-ink products. onStartCommand
     * also turns away e-ink products, so saveDigest is not reached while this is unset.
     */
    private lateinit var favoritesPresenter: FavoritesPresenter
    private var bubblePresenter: BubblePresenter? = null
    private val thirdAppHelper: ThirdAppHelper = get()
    private val featureConfig: FeatureConfig by inject()
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val activityChangeMonitor: ActivityChangeMonitor by inject()
    private val hwToast: HwToast by inject { parametersOf(this) }

    private fun initPresenterAndView() {
        Logger.i("FavoritesService", "initPresenterAndView")
        // One names instance is passed to both lookups, so the presenter and the bubble are built
        // from the same names.
        val favoritesBubbleKoinNames = FavoritesBubbleKoinNames()
        favoritesPresenter = get { parametersOf(this, favoritesBubbleKoinNames) }
        bubblePresenter = get<BubblePresenter> { parametersOf(this, favoritesBubbleKoinNames) }
        // The two are linked both ways: the bubble gets the presenter, and the presenter gets the
        // bubble as its view.
        bubblePresenter?.setPresenter(favoritesPresenter)
        bubblePresenter?.let { favoritesPresenter.setView(it) }
        // The presenter starts with showing turned off.
        favoritesPresenter.setCanShow(false)
    }

    /**
     * The returned Job is ignored by onStartCommand, so the save finishes after the start command
     * has already returned.
     */
    private fun saveDigest(intent: Intent): Job = uiScope.launch {
        Logger.i("FavoritesService", "saveDigest")
        // A missing bundle or calling package ends the coroutine without stopping the service. A
        // caller that is not whitelisted stops the service.
        val bundleExtra = IntentExtraUtil.getBundleExtra(intent, "favorites") ?: return@launch
        val callingPackageName = bundleExtra.getString("callingPackageName") ?: return@launch
        if (!thirdAppHelper.isThirdAppWhitelisted(this@FavoritesService, callingPackageName)) {
            stopForeground(true)
            stopSelf()
            return@launch
        }
        // The digest is saved before the click handler and package are set and the bubble is
        // shown.
        get<HandleDigestHelper>().saveFavoritesDigest(this@FavoritesService, intent)
        ForegroundHelper.refresh(this@FavoritesService)
        // The delegate resolves the handler lazily, on its first use in the next line.
        val bubbleClickHandler: BubbleClickHandler by inject(named("FA_BubbleClickHandler"))
        favoritesPresenter.setClickHandler(bubbleClickHandler)
        favoritesPresenter.setPackageName(callingPackageName)
        favoritesPresenter.show()
    }

    private fun startFavoritesDialog(intent: Intent) {
        // The bundle may be null and is passed on to the dialog as it is.
        val bundleExtra = IntentExtraUtil.getBundleExtra(intent, "favorites")
        val dialogIntent = Intent(this, FavoritesDialogActivity::class.java)
        dialogIntent.putExtra("favorites", bundleExtra)
        // Android needs NEW_TASK to start an activity from a non-activity context such as a
        // service.
        dialogIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        SystemServiceUtil.startActivitySafely(this, dialogIntent)
    }

    private fun startActivityChangeMonitor() {
        Logger.i("FavoritesService", "startActivityChangeMonitor")
        // Assigning the listener replaces any earlier one. A pause of any monitored activity stops
        // the service, and resume does nothing.
        activityChangeMonitor.activityChangeListener = object : ActivityChangeMonitor.ActivityChangeListener {
            override fun onPause(componentName: ComponentName) {
                Logger.i("FavoritesService", "onResume activity change!")
                this@FavoritesService.stopForeground(true)
                this@FavoritesService.stopSelf()
            }

            override fun onResume(componentName: ComponentName) {
            }
        }
        activityChangeMonitor.startMonitor()
    }

    override fun onCreate() {
        Logger.i("FavoritesService", "onCreate")
        super.onCreate()
        // Called before the e-ink check, so the service is promoted to the foreground even when it
        // stops right away.
        startForeground(1, get<NotificationProvider>().createNotification(this))
        if (ProductUtils.isEinkProduct()) {
            Logger.d("FavoritesService", "onCreate is eink product")
            stopSelf()
            return
        }
        initPresenterAndView()
        startActivityChangeMonitor()
    }

    override fun onDestroy() {
        Logger.i("FavoritesService", "onDestroy")
        activityChangeMonitor.stopMonitor()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called again on every start with notification id 1, which replaces the same
        // notification.
        startForeground(1, get<NotificationProvider>().createNotification(this))
        // A null intent, such as the one a sticky restart delivers, fails this check and reaches
        // START_NOT_STICKY below.
        if (intent != null && featureConfig.isSupportedVersion(27) && !ProductUtils.isEinkProduct()) {
            if (!CommonUtils.isCurrentOwner()) {
                Logger.e("FavoritesService", "onBind: Current not owner.")
                stopSelf()
                return START_STICKY
            }
            if (IntentExtraUtil.getBooleanExtra(intent, "command_stop", false)) {
                stopSelf()
                return START_STICKY
            }
            // Any intention other than adding favorites stops the service and returns the default
            // result from super.
            if ("intentionAddFavorites" != IntentExtraUtil.getStringExtra(intent, "intention")) {
                stopSelf()
                return super.onStartCommand(intent, flags, startId)
            }
            // When HAS_CANCEL_KEY is true, no dialog opens and nothing is saved, but the service
            // keeps running.
            if (!PreferenceUtil.readBoolean("HAS_CANCEL_KEY", false)) {
                // Without confirmation the dialog is shown first; otherwise the digest is saved directly
                if (!DialogUtil.hasUsedKey()) {
                    startFavoritesDialog(intent)
                    return START_STICKY
                }
                saveDigest(intent)
            }
            return super.onStartCommand(intent, flags, startId)
        }
        Logger.e("FavoritesService", "invalid intent or emui version or product")
        stopSelf()
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Binding is not supported, so the service is only driven through start commands.
        return null
    }
}
