/*
 * Translator footer action that logs clicks and hands them to the holder's click action. The icon
 * is set from a resource id with auto-mirroring for right-to-left layouts. getView ends by calling
 * onStart, so the view is disabled and dimmed until onStop enables it at full opacity.
 */
package app.segment.chip.action

import android.app.Activity
import android.view.View

import com.huawei.base.R
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder

import app.accessibility.ButtonAccessibilityDelegate
import app.actions.ActionLifecycle
import app.log.Logger
import app.util.TextSizeUtil

class TranslationAction(activity: Activity) : BaseCustomActionViewHolder(activity),
    ActionLifecycle {

    override fun isSupported(): Boolean {
        return true
    }

    private fun onTranslationClick(view: View) {
        Logger.logInfo("TranslationAction", "TranslationAction Clicked")
        // The ?. call means a missing click action turns the click into a log entry only.
        getClickAction()?.invoke()
    }

    override fun getView(): View {
        getIconView().setImageResource(R.drawable.ic_trans_black)
        getIconView().getDrawable().setAutoMirrored(true)
        getLabelView().setText(R.string.mode_translator)
        TextSizeUtil.applyLargeFontSize(getHostActivity(), getLabelView())
        getLabelView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // 设置点击事件监听器
        getActionView().setOnClickListener(View.OnClickListener {
            onTranslationClick(
                it
            )
        })
        // The content description copies the label text, since the label itself is excluded from
        // accessibility.
        getActionView().contentDescription = getLabelView().getText()
        // Called last so the view is handed back in its disabled, 40% opacity state.
        onStart()
        return getActionView()
    }

    override fun onStart() {
        getActionView().isEnabled = false
        getActionView().setAccessibilityDelegate(ButtonAccessibilityDelegate(false))
        getIconView().alpha = 0.4f
        getLabelView().alpha = 0.4f
    }

    /**
     * Re-enables the button, builds the delegate with true, and restores both views to full
     * opacity.
     */
    override fun onStop() {
        getActionView().isEnabled = true
        getActionView().setAccessibilityDelegate(ButtonAccessibilityDelegate(true))
        getIconView().alpha = 1.0f
        getLabelView().alpha = 1.0f
    }
}
