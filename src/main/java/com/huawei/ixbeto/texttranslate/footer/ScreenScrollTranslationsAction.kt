/*
 * Builds the footer button that starts scroll translation and reports each click. getView sets the
 * icon, label, accessibility and click listener, and starts the button dimmed and disabled when
 * the app is in the background or was entered from a parallel view. A click launches a screenshot
 * capture on the UI coroutine scope and passes the image on for translation. It also bumps a
 * stored click counter and sends two reports on the work scope. The button is offered only when
 * all three checks in isScrollTranslateAvailable pass.
 */
package com.huawei.ixbeto.texttranslate.footer

import android.app.Activity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.hag.abilitykit.proguard.BackgroundMonitor
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.FooterAction
import app.log.Logger
import app.util.TextSizeUtil
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.ScreenshotProvider
import com.huawei.hag.abilitykit.proguard.ScrollTranslateUtil
import com.huawei.hag.abilitykit.proguard.TranslateSupportChecker as StateManager
import com.huawei.hag.abilitykit.proguard.TranslateController
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.ixbeto.texttranslate.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ParallelViewUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ScreenScrollTranslationsAction(activity: Activity) : BaseCustomActionViewHolder(activity), FooterAction, KoinComponent {

    /**
     * Each injected dependency is resolved from Koin on first access, not at construction; the two
     * scopes are told apart by their named qualifiers.
     */
    private val stateManager: StateManager by inject()
    private val translateController: TranslateController by inject()
    private val screenshotProvider: ScreenshotProvider by inject()
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))
    private val backgroundMonitor: BackgroundMonitor by inject()
    private val bigDataReporter: BigDataReporter by lazy { get() }

    // Lets accessibility services announce the action as a button.
    class ButtonAccessibilityDelegate : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(view: View?, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(view, info)
            // When info is null, the safe call leaves the node unchanged.
            info?.className = Button::class.java.name
        }
    }

    /**
     * startScrollTranslate only launches a coroutine, so the click action and the reporting below
     * run without waiting for the capture to finish.
     */
    private fun onScrollButtonClick(view: View) {
        Logger.info(TAG, "FullScreenTranslateScrollScreenAction Clicked")
        startScrollTranslate()
        getClickAction()?.invoke()
        workScope.launch {
            // Read-then-write counter: with nothing stored the default 0 gives 1, and a stored 4
            // becomes 5.
            val scrollClickCount = PreferenceUtil.readInt("clickScrollTranslateTimes", 0) + 1
            PreferenceUtil.writeInt("clickScrollTranslateTimes", scrollClickCount)
            // Falls back to "NORMAL" when the host intent has no "source_key" extra.
            val strExtra = IntentExtraUtil.getStringExtra(getHostActivity().intent, "source_key",
            "NORMAL")
                bigDataReporter.reportActionClick("scrollscreen_trans", 1, strExtra)
            // The payload is {"transmode":"word"}, sent under event 1303.
            val scrollMode = JSONObject()
            scrollMode.put("transmode", "word")
            BasicReporterUtil.report(getHostActivity(), 1303,
            scrollMode)
        }
    }

    override fun disableView() {
        getActionView().isEnabled = false
        // 0.4 is the dimmed alpha, matching getView's disabled state; enableView restores 1.0.
        getIconView().alpha = 0.4f
        getLabelView().alpha = 0.4f
    }

    override fun enableView() {
        getActionView().isEnabled = true
        getIconView().alpha = 1.0f
        getLabelView().alpha = 1.0f
    }

    /**
     * All three conditions must hold; the last one requires the "com.huawei.ixbeto" package to be
     * installed.
     */
    override fun isScrollTranslateAvailable(): Boolean {
        // The && chain short-circuits, so the later checks are skipped once one returns false.
        return stateManager.isEnabled() &&
                ScrollTranslateUtil.isScrollTranslateEnabled(getHostActivity()) &&
                PackageInstallChecker.isInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto")
    }

    override fun isSupported(): Boolean = isScrollTranslateAvailable()

    override fun getView(): View {
        getIconView().setImageResource(R.drawable.ic_tool_scroll_screen)
        getLabelView().setText(R.string.scroll_translate)
        TextSizeUtil.applyLargeFontSize(getHostActivity(), getLabelView())
        // The label is hidden from accessibility because the action view carries its text as
        // content description, so it is not announced twice.
        getLabelView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        getActionView().setOnClickListener { onScrollButtonClick(it) }
        // Read after setText, so the description equals the resolved string.
        val contentDesc = getLabelView().text
        getActionView().contentDescription = contentDesc
        getActionView().accessibilityDelegate = ButtonAccessibilityDelegate()
        Logger.info(TAG, "come in backgroud ${backgroundMonitor.isInBackground()}")
        // Only disables; nothing here re-enables the button, so enableView must be called later to
        // restore it.
        if (backgroundMonitor.isInBackground() || ParallelViewUtil.isIxbeToEnterFromParallelView) {
            getActionView().isEnabled = false
            getIconView().alpha = 0.4f
            getLabelView().alpha = 0.4f
        }
        return getActionView()
    }

    /**
     * Returns the launched Job; callers don't wait for it.
     */
    private fun startScrollTranslate() = uiScope.launch {
        val screshot = screenshotProvider.capture()
        // An empty capture only logs an error, with no translation and no further steps.
        if (BitmapUtil.isEmptyBitmap(screshot)) {
            Logger.error(TAG, "onClick to translation, screenshot is null, fail to jump.")
        } else {
            Logger.info(TAG, "start scroll translate")
            // The order is translate the captured bitmap, then start scroll translation, then
            // update the guide-tips state.
            translateController.translate(screshot)
            ScrollTranslateUtil.startScrollTranslate(getHostActivity())
            PreferenceUtils.updateScrollTranslateGuideTipsState()
        }
    }

    companion object {
        private const val TAG = "ScreenScrollTranslationsAction"
    }
}
