package com.huawei.ixbeto.texttranslate.footer

import android.app.Activity
import android.view.View
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.hag.abilitykit.proguard.AccessibilityDelegate
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TranslateSupportChecker
import com.huawei.hag.abilitykit.proguard.ViewStyleHelper
import com.huawei.ixbeto.texttranslate.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class FullScreenTranslateAction(activity: Activity) : BaseCustomActionViewHolder(activity), KoinComponent {

    private val translateFeature by inject<TranslateSupportChecker>()
    /**
     * Resolved from Koin on first click.
     */
    private val sheetActionBigDataReporter by lazy { get<BigDataReporter>() }

    override fun e(): Boolean {
        return translateFeature.isEnabled()
    }

    override fun getView(): View {
        d().apply {
            setImageResource(R.drawable.ic_tool_trans)
        }
        g().apply {
            setText(R.string.ar_fullscreen_translate)
            ViewStyleHelper.applyTextStyle(h(), this)
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        }
        f().apply {
            setOnClickListener {
                Logger.i("FullScreenTranslateAction", "FullScreenTranslateAction Clicked")
                // If c() returns null, the click is still logged and reported.
                c()?.invoke()
                // Falls back to "NORMAL" when "source_key" is absent, so every click reports an
                // entrance.
                val entrance = IntentExtraUtil.getStringExtra(h().intent, "source_key", "NORMAL")
                sheetActionBigDataReporter.report("fullscreen_trans", 1, entrance)
            }
            // The label's text becomes this view's description while the label itself is hidden
            // from accessibility, so it is announced once.
            contentDescription = g().text
            setAccessibilityDelegate(AccessibilityDelegate(true))
        }
        return f()
    }
}
