/*
 * Builds a footer action whose support depends on TranslateSupportChecker.isEnabled(). getView
 * fills the inherited icon and label views, then wires the action view so a click runs the
 * host-supplied click action and reports the click with an entrance tag read from the host
 * activity's intent.
 */
package com.huawei.ixbeto.texttranslate.footer

import android.app.Activity
import android.view.View
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import app.accessibility.ButtonAccessibilityDelegate as AccessibilityDelegate
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import app.log.Logger
import app.util.TextSizeUtil
import com.huawei.hag.abilitykit.proguard.TranslateSupportChecker
import com.huawei.ixbeto.texttranslate.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class FullScreenTranslateAction(activity: Activity) : BaseCustomActionViewHolder(activity), KoinComponent {

    private val translateFeature by inject<TranslateSupportChecker>()
    /**
     * Resolved from Koin only on the first click, not when the action is constructed.
     */
    private val sheetActionBigDataReporter by lazy { get<BigDataReporter>() }

    override fun isSupported(): Boolean {
        return translateFeature.isEnabled()
    }

    override fun getView(): View {
        getIconView().apply {
            setImageResource(R.drawable.ic_tool_trans)
        }
        getLabelView().apply {
            setText(R.string.ar_fullscreen_translate)
            TextSizeUtil.applyLargeFontSize(getHostActivity(), this)
            // The action view carries the label text as its content description, so the label
            // itself is kept out of accessibility to avoid a separate announcement.
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        }
        getActionView().apply {
            setOnClickListener {
                Logger.i("FullScreenTranslateAction", "FullScreenTranslateAction Clicked")
                // If getClickAction() returns null, the click is still logged and reported.
                getClickAction()?.invoke()
                // "NORMAL" is the default passed for a missing "source_key" extra.
                val entrance = IntentExtraUtil.getStringExtra(getHostActivity().intent, "source_key", "NORMAL")
                sheetActionBigDataReporter.reportActionClick("fullscreen_trans", 1, entrance)
            }
            // Copies the label text set above, so it must stay after setText.
            contentDescription = getLabelView().text
            setAccessibilityDelegate(AccessibilityDelegate(true))
        }
        // getView returns the same action view each time, with its listener and delegate set
        // again.
        return getActionView()
    }
}
