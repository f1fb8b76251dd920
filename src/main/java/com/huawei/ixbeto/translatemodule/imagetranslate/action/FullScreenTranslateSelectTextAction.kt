/*
 * Builds the word-translation toolbar button on the shared BaseAction views. A tap logs the click
 * and runs the click callback first. It then reports a word_trans create-task event, tagged with
 * the source_key extra of the launching intent. The action is offered in every case.
 */
package com.huawei.ixbeto.translatemodule.imagetranslate.action

import android.app.Activity
import android.view.View
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.BaseAction
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.ButtonAccessibilityDelegate
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextScaleHelper
import com.huawei.ixbeto.translatemodule.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FullScreenTranslateSelectTextAction(activity: Activity) : BaseAction(activity), ActionItem, KoinComponent {

    /**
     * Resolved from Koin only on the first click, not when the action is created.
     */
    private val bigDataReporter by lazy { get<BigDataReporter>() }

    override fun getView(): View {
        iconView().setImageResource(R.drawable.ic_tool_trans)
        titleView().setText(R.string.translate_word_translation)
        TextScaleHelper.adjust(activity, titleView())
        titleView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        rootView().setOnClickListener {
            Logger.info(TAG, "FullScreenTranslateSelectTextAction Clicked")
            // Runs before the task report, so the report is sent after the callback returns.
            clickCallback()?.invoke()

            // <创建任务埋点上报>
            val resource = IntentExtraUtil.getStringExtra(
                activity.getIntent(),
                "source_key",
                "NORMAL"
            )
            bigDataReporter.reportCreateTask(
                "word_trans",
                1, resource
            )
        }
        // The root view announces the title, so the title view itself is hidden from accessibility
        // above.
        rootView().contentDescription = titleView().getText()
        rootView().accessibilityDelegate = ButtonAccessibilityDelegate(true)
        return rootView()
    }

    /**
     * No precondition, so the button is always available.
     */
    override fun isSupported(): Boolean = true

    companion object {
        private const val TAG = "FullScreenTranslateSelectTextAction"
    }
}
