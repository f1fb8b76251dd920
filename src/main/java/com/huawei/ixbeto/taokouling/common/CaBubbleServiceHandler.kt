/*
 * Decides whether to show a floating bubble for a command and then shows it. processBubbleShowing
 * runs the prerequisite checks on the work scope. It stops the owning service if any check fails
 * or if the parsed text is empty; otherwise it passes the command and package name to
 * startFloatView. Subclasses supply the parsing, bubble config, log tag, grey-state key,
 * preference key and a hook that runs after the feature state is read. initFloatView creates and
 * cross-binds the view and controller, so the bubble cannot appear until it has run.
 */
package com.huawei.ixbeto.taokouling.common

import android.content.Intent
import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleConfig
import com.huawei.hag.abilitykit.proguard.BubbleTextHandler
import com.huawei.hag.abilitykit.proguard.FloatController
import com.huawei.hag.abilitykit.proguard.FloatView
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ResourceHelper
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.ixbeto.taokouling.common.dialog.CaDialogActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.taokoulingrule.productInfo.ProductInfoMatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * 气泡服务的处理基类
 */
abstract class CaBubbleServiceHandler(private val service: TklBubbleService) : KoinComponent {
    /**
     * Both scopes are resolved from Koin by qualifier when the handler is constructed, and the
     * prerequisite checks run on the work scope.
     */
    private val workScope: CoroutineScope = get(qualifier = named("Coroutine_Scope_Work"))
    val uiScope: CoroutineScope = get(qualifier = named("Coroutine_Scope_Ui"))

    val productInfoMatcher: ProductInfoMatcher by inject()
    val resourceHelper: ResourceHelper by inject()

    private var floatView: FloatView? = null
    private var floatController: FloatController? = null

    abstract fun onCheckCompleted()

    abstract fun parseCommand(command: String): String
    abstract val bubbleConfig: BubbleConfig
    abstract val logTag: String
        get
    abstract val greyStateKey: String
        get
    abstract val preferenceKey: String
        get

    /**
     * Returns true only when the privacy terms are agreed and no agreement update is pending.
     */
    fun isEnabledByConfig(): Boolean {
        val privacy = get<PrivacyCheckerAdapterForJava>()
        return privacy.isPrivacyAgreed() && !privacy.isAgreementUpdateNeeded()
    }

    /**
     * Builds the view and the controller from the same service and config parameters, binds each
     * one to the other, and leaves the view hidden until show is called.
     */
    fun initFloatView() {
        floatView = get<FloatView>(parameters = { parametersOf(service, bubbleConfig) })
        floatController = get<FloatController>(parameters = { parametersOf(service, bubbleConfig) })
        floatController?.let {
            floatView?.bindController(it)
        }
        floatView?.let {
            floatController?.bindView(it)
        }
        floatView?.setVisible(false)
    }

    /**
     * Checks run in this order: privacy, network (which shows a toast on failure), the grey-state
     * feature flag, then the stored preference, which defaults to false. onCheckCompleted runs
     * once the grey state has been read, even when the flag is off, but it is skipped if the
     * privacy or network check fails.
     */
    private suspend fun prerequisiteChecker(): Boolean {
        if (!isEnabledByConfig()) {
            return false
        }
        if (!NetworkUtil.isNetworkConnected()) {
            showNoNetworkToast()
            return false
        }
        val isTaokoulingOpen = get<FeatureConfigReader>().getFeatureGreyState(greyStateKey)
        onCheckCompleted()
        if (!isTaokoulingOpen) {
            return false
        }
        if (!PreferenceUtil.readBoolean(preferenceKey, false)) {
            return false
        }
        return true
    }

    suspend fun processBubbleShowing(command: String, packageName: String) {
        Logger.info(logTag, "processBubbleShowing")
        // The caller suspends until the check finishes on the work scope, and a false result stops
        // the service.
        val check = workScope.async {
            prerequisiteChecker()
        }
        if (!check.await()) {
            service.stopSelf()
            return
        }
        // The parsed text is only tested for emptiness here; startFloatView receives the raw
        // command, not the parsed text.
        val analysisText = parseCommand(command)
        if (analysisText.isEmpty()) {
            Logger.info(logTag, "send empty command, or analysisText or packageName is empty")
            service.stopSelf()
            return
        }
        startFloatView(command, packageName)
    }

    fun showNoNetworkToast() {
        // The activity is started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is added.
        val intent = Intent(BaseAppUtil.getContext(), CaDialogActivity::class.java)
        intent.putExtra("toast_dialog_key", "show_toast_no_network")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        SystemServiceUtil.startActivitySafely(BaseAppUtil.getContext(), intent)
    }

    fun startFloatView(command: String, packageName: String) {
        if (TextUtils.isEmpty(command)) {
            Logger.error(logTag, "get CA taokouling empty")
            service.stopSelf()
            return
        }
        // The click handler is resolved lazily from Koin using the config's qualifier name, and
        // only a handler that is also a BubbleTextHandler receives the command text.
        val clickHandler: BubbleClickHandler by inject(qualifier = named(bubbleConfig.qualifierName))
        // 为 TextHandler 设置文本内容
        (clickHandler as? BubbleTextHandler)?.setClipText(command)
        // If initFloatView never ran, nothing is shown and the service keeps running.
        floatView?.apply {
            setClickHandler(clickHandler)
            setPackageName(packageName)
            show()
        }
    }
}
