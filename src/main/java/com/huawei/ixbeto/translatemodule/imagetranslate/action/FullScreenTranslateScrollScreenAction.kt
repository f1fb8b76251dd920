/*
 * Builds the scroll-translate toolbar button on the shared BaseAction views and decides when it is
 * offered. It is offered only when translation is available and the activity can scroll, and it is
 * hidden when entered from the parallel view. A tap saves the screenshot from the bound provider
 * and starts the scroll on the activity. It then runs the click callback, reports a create-task
 * event and reports the full_screen mode. bindScreenshotProvider must be called before a tap, or
 * the saver receives null.
 */
package com.huawei.ixbeto.translatemodule.imagetranslate.action

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.BaseAction
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.ButtonAccessibilityDelegate
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ScreenshotSaver
import com.huawei.hag.abilitykit.proguard.ScrollScreenHelper
import com.huawei.hag.abilitykit.proguard.TextScaleHelper
import com.huawei.hag.abilitykit.proguard.TranslateService
import com.huawei.hag.abilitykit.proguard.TranslationChecker
import com.huawei.ixbeto.translatemodule.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ParallelViewUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class FullScreenTranslateScrollScreenAction(activity: Activity) : BaseAction(activity), ActionItem, KoinComponent {

    /**
     * Stays null until bindScreenshotProvider sets it, and a null value makes saveScreenshot pass
     * null to the saver.
     */
    private var screenshotProvider: (() -> Bitmap)? = null

    private val translateService by inject<TranslateService>()

    private val translationChecker by inject<TranslationChecker>()

    private val screenshotSaver by inject<ScreenshotSaver>()

    /**
     * Looked up from Koin on its first use in the click handler, not when the action is
     * constructed.
     */
    private val bigDataReporter by lazy { get<BigDataReporter>() }

    /**
     * Uses short-circuit evaluation, so canScroll is not called when isAvailable returns false.
     */
    override fun isSupported(): Boolean =
        translationChecker.isAvailable() && ScrollScreenHelper.canScroll(activity)

    override fun show() {
        // Not shown when entered from the parallel view
        if (!ParallelViewUtil.isIxbeToEnterFromParallelView()) {
            super.show()
        }
    }

    override fun getView(): View {
        iconView().setImageResource(R.drawable.ic_tool_scroll_screen)
        titleView().setText(R.string.scroll_translate)
        TextScaleHelper.adjust(activity, titleView())
        // Hidden from accessibility because the root view announces the same text through its
        // contentDescription below.
        titleView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        rootView().setOnClickListener {
            Logger.info(TAG, "FullScreenTranslateScrollScreenAction Clicked")

            // Saves the screenshot and starts the scroll before the click callback runs.
            saveScreenshot()

            clickCallback()?.invoke()

            // <创建任务埋点上报>
            val resource = IntentExtraUtil.getStringExtra(
                activity.getIntent(),
                "source_key", "NORMAL")
            bigDataReporter.reportCreateTask("scrollscreen_trans",
                1, resource)

            translateService.reportMode("full_screen")
        }
        // Copies the title text set above, so this line must stay after setText.
        rootView().contentDescription = titleView().getText()
        rootView().accessibilityDelegate = ButtonAccessibilityDelegate(true)
        return rootView()
    }

    /**
     * Passing null clears the provider.
     */
    fun bindScreenshotProvider(provider: (() -> Bitmap)?) {
        screenshotProvider = provider
    }

    /**
     * startScroll runs even when no provider is bound and null was handed to the saver.
     */
    private fun saveScreenshot() {
        screenshotSaver.save(screenshotProvider?.invoke())

        ScrollScreenHelper.startScroll(activity)
    }

    companion object {
        private const val TAG = "FullScreenTranslateScrollScreenAction"
    }
}
