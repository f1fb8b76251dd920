package com.huawei.ixbeto.texttranslate.footer

import android.app.Activity
import android.view.View
import app.accessibility.ButtonAccessibilityDelegate
import app.log.Logger
import app.util.TextSizeUtil
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.ixbeto.texttranslate.R

/**
 * The text translation footer's compare translation action: a click runs the click action the
 * sheet sets; disable dims it and keeps it from being clicked.
 */
class CompareTranslationAction(activity: Activity) : BaseCustomActionViewHolder(activity) {

    override fun isSupported(): Boolean = true

    override fun getView(): View {
        getIconView().setImageResource(R.drawable.compare_translation_icon_selector)
        getLabelView().setText(R.string.compare_translate)
        TextSizeUtil.applyLargeFontSize(getHostActivity(), getLabelView())
        getLabelView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        getActionView().setOnClickListener {
            Logger.logInfo(TAG, "CompareTranslationAction Clicked")
            getClickAction()?.invoke()
        }
        getActionView().contentDescription = getLabelView().text
        getActionView().setAccessibilityDelegate(ButtonAccessibilityDelegate(true))
        return getActionView()
    }

    fun disable() {
        getActionView().isEnabled = false
        getActionView().setAccessibilityDelegate(ButtonAccessibilityDelegate(false))
        getIconView().alpha = 0.4f
        getLabelView().alpha = 0.4f
    }

    companion object {
        private const val TAG = "CompareTranslationAction"
    }
}
