/*
 * Provides a music-recognition action item: it decides whether it may be shown, builds its
 * clickable view and reports shows and clicks. canShow needs the bean's source flag, a "NORMAL"
 * source key in the intent, an OS version check, a package allow-list match and one installed
 * package. getView sets up the cached root view, starts a repository load in the background and
 * may hide the view. A click either runs the service-start request or shows a settings dialog, and
 * a successful request hides the first-use icon for good. Collaborators come lazily from Koin, and
 * onPause and onResume keep the dialog and visibility in step with the activity.
 */
package com.huawei.ixbeto.musicrecognition.actionitem

import android.app.Activity
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.huawei.hag.abilitykit.proguard.AppWhiteList
import com.huawei.hag.abilitykit.proguard.BaseActionItem
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.ActionItem
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.LocationSettingDialog
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.MusicRecognitionItemBean
import com.huawei.hag.abilitykit.proguard.RecognitionRepository
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.VisibilityConfig
import com.huawei.ixbeto.musicrecognition.R
import com.huawei.ixbeto.musicrecognition.service.MusicFloatServiceStartHelper
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MusicRecognitionItem(val activity: Activity, private val musicRecognitionItemBean: MusicRecognitionItemBean) : BaseActionItem(), KoinComponent, ActionItem {
    /**
     * Set through setCloseCallback and called with getTag() only after a successful request; while
     * it is null nothing is notified.
     */
    private var closeCallback : ((String) -> Unit) ? = null

    /**
     * Holds the most recently created icon so that a successful click can hide it.
     */
    private var imageView : ImageView ? = null

    private var locationDialog : LocationSettingDialog ? = null

    /**
     * Tab position sent with click reports; it stays 0 until setTabIndex is called.
     */
    private var tabIndex = 0

    /**
     * rootView is cached, so getView can run many times on the same view; this flag makes sure the
     * icon is attached at most once.
     */
    private var hasAddedView = false

    /**
     * Every lazy dependency below resolves from the component's own Koin scope if it has one,
     * otherwise from the root scope, and only on first use.
     */
    private val bigDataReporter : BigDataReporter by lazy {
        if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }.get()
    }

    /**
     * The service-start request runs here, so the callback and the icon change happen on this
     * scope.
     */
    private val uiScope : CoroutineScope by lazy {
        if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }.get(qualifier = named("Coroutine_Scope_Ui"))
    }

    /**
     * Used only for the background repository load started in getView.
     */
    private val workScope : CoroutineScope by lazy {
        if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }.get(qualifier = named("Coroutine_Scope_Work"))
    }

    private val serviceStartHelper : MusicFloatServiceStartHelper by lazy {
        if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }.get()
    }

    private val visibilityConfig : VisibilityConfig by lazy {
        if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }.get()
    }

    private val recognitionRepository : RecognitionRepository by lazy {
        if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }.get()
    }

    /**
     * Inflated once with no parent, so every getView call configures and returns this same
     * instance.
     */
    private val rootView : View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.music_recognition_action_layout, null)
    }

    private fun addMusicIcon(view : View) {
        // The icon is shown until the action has been clicked once
        if (!PreferenceUtil.readBoolean("is_music_recognition_action_clicked", false)) {
            val musicIcon = createMusicIcon(activity)
            imageView = musicIcon
            // The icon is attached only when the root is a ViewGroup.
            if (view is ViewGroup && !hasAddedView) {
                hasAddedView = true
                view.addView(musicIcon)
            }
        }
    }

    private fun onActionClicked(view: View) {
        Logger.info("MusicRecognitionItem", "click music recognition action")
        // With overlay permission the request goes ahead; without it the settings dialog is shown
        // instead.
        if (Settings.canDrawOverlays(activity)) {
            requestFaInfoBeforeStartService()
        } else {
            this.showLocationSettingDialog()
        }

        // The click is reported on both branches; a missing extra counts as "NORMAL".
        val sourceType = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        bigDataReporter.reportClick("song", tabIndex, SourceTypeUtils.getSourceType(sourceType))
    }

    override val isActionEnabled: Boolean
        get() = true

    override fun canShow(): Boolean {
        Logger.info("MusicRecognitionItem", "from source " + musicRecognitionItemBean.isFromSource())
        // Both the bean's source flag and every check in isValid must pass.
        return musicRecognitionItemBean.isFromSource() && isValid()
    }

    override fun getTag(): String {
        return "/Musicrecognition/Actionitem/Tag"
    }

    override fun setTabIndex(index: Int) {
        tabIndex = index
    }

    override val dismissCallback: (() -> Unit)?
        get() = null

    private fun isBackFromTaoBao(): Boolean {
        val isBackFromTaoBao = IntentExtraUtil.getBooleanExtra(activity.intent, "from_taobao_button", false)
        Logger.info("MusicRecognitionItem", "isBackFromTaoBao " + isBackFromTaoBao)
        return isBackFromTaoBao
    }

    override fun getView(): View {
        Logger.info("MusicRecognitionItem", "getView")
        val titleView = rootView.findViewById<HwTextView>(R.id.music_recognition_action_title)
        // A width of zero or more is used as given, truncated by toInt (120.7 becomes 120); a
        // negative value falls back to the dimension resource.
        if (musicRecognitionItemBean.getMaxWidth() >= 0) {
            titleView.maxWidth = musicRecognitionItemBean.getMaxWidth().toInt()
        } else {
            titleView.maxWidth = activity.resources.getDimensionPixelSize(R.dimen.music_recognition_action_item_max_width)
        }

        addMusicIcon(rootView)
        ScreenUtil.setTextViewSize(titleView, 14.0f, 2.0f)
        titleView?.isSelected = true
        rootView.setOnClickListener(View.OnClickListener {
            onActionClicked(it)
        })

        // The load is started without waiting for it, so getView returns at once.
        workScope.launch {
            recognitionRepository.loadData()
        }

        // Runs after the setup above, so a view that must stay hidden is configured but set to
        // GONE.
        refreshViewVisibleState()

        return rootView
    }

    private fun isFromValidApp(): Boolean {
        Logger.info(
            "MusicRecognitionItem", "isFromValidApp " + musicRecognitionItemBean.getPackageName() + ", " + musicRecognitionItemBean
                .getSecondaryPackageName() + "， " + musicRecognitionItemBean.getWhiteList().isEmpty()
        )
        // An empty allow-list in the bean falls back to the shared AppWhiteList; otherwise only
        // the bean's list is checked. In both cases a match on either the primary or the secondary
        // package is enough.
        if (musicRecognitionItemBean.getWhiteList().isEmpty()) {
            val result = AppWhiteList.getAllowedPackages().contains(musicRecognitionItemBean.getPackageName()) ||
                AppWhiteList.getAllowedPackages().contains(musicRecognitionItemBean.getSecondaryPackageName())
            Logger.info("MusicRecognitionItem", "contains result $result")
            return result
        } else {
            Logger.info(
                "MusicRecognitionItem",
                "contains result11 " + musicRecognitionItemBean.getWhiteList()
            )
            return musicRecognitionItemBean.getWhiteList().contains(musicRecognitionItemBean.getPackageName()) ||
                musicRecognitionItemBean.getWhiteList().contains(musicRecognitionItemBean.getSecondaryPackageName())
        }
    }

    private fun isValid(): Boolean {
        val sourceType = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        // The comparison ignores case, so "normal" also passes.
        val isSourceValid = sourceType.equals("NORMAL", true)
        val isProductValid = OsInfoUtil.isHarmonyTwoVersion()
        val isAppValid = isFromValidApp()
        val isAppExist = PackageManagerUtil.isAppAvailable(activity, "com.huawei.ohos.famanager")
        Logger.info(
            "MusicRecognitionItem",
            "isValid, sourceType: " + sourceType + ", isSourceValid: " + isSourceValid + ", isProductValid: " + isProductValid + ", isAppValid: " + isAppValid + ", serviceCenter " + isAppExist
        )
        // All four checks must hold; each is computed first, so the log line shows every value.
        return isProductValid && isSourceValid && isAppValid && isAppExist
    }

    private fun refreshViewVisibleState() {
        // This only ever hides the view and never makes it visible again.
        if (visibilityConfig.isHideAction() || isBackFromTaoBao()) {
            Logger.info("MusicRecognitionItem", "refreshViewVisibleState")
            if (rootView.visibility == View.VISIBLE) {
                rootView.visibility = View.GONE
            }
        }
    }

    /**
     * The launched Job is not kept. If imageView is null the clicked flag is not written, so the
     * icon will come back on a later getView.
     */
    private fun requestFaInfoBeforeStartService() = uiScope.launch {
        if (serviceStartHelper.requestFaInfoSuccess()) {
            // The close callback gets this item's tag.
            closeCallback?.invoke(getTag())
            imageView?.apply {
                this.visibility = View.GONE
                // Writing this flag makes addMusicIcon skip the icon from now on.
                PreferenceUtil.writeBoolean("is_music_recognition_action_clicked", true)
            }
        }
    }

    private fun showLocationSettingDialog() {
        // Any earlier dialog is dismissed first, so no more than one stays open.
        locationDialog?.dismiss()
        val scope = if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }
        // A new dialog is resolved on each call, built with this activity as its parameter.
        locationDialog = scope.get { parametersOf(activity)
        }
        locationDialog?.show()
    }

    override fun onPause() {
        Logger.info("MusicRecognitionItem", "activity on pause " + toString())
        locationDialog?.dismiss()
        // Dropping the reference avoids a second dismiss and does not keep the old dialog across
        // pauses.
        locationDialog = null
    }

    override fun onResume() {
        Logger.info("MusicRecognitionItem", "activity on resume " + toString())
        // Checks the hide conditions again, since config or intent state may have changed while
        // paused.
        refreshViewVisibleState()
    }

    override fun setCloseCallback(closeFunction: (String) -> Unit) {
        closeCallback = closeFunction
    }

    override fun onMaskStatusChanged(maskStatus: MaskStatus, currentContextIndex: Int?) {
        val sourceType = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        // A null index only logs a warning, and no show is reported.
        currentContextIndex?.apply {
            bigDataReporter.reportShow("song", this, SourceTypeUtils.getSourceType(sourceType))
        } ?: Logger.warn("MusicRecognitionItem", "tab index is null")
    }
}
