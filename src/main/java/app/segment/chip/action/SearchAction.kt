/*
 * Footer search action whose clicks pass through a JitterClickFilter before being logged and
 * handed to the holder's click action. getView sets the icon, label and content description, then
 * calls onStart, so the button begins disabled at 40% opacity. onStop restores it to enabled at
 * full opacity.
 */
package app.segment.chip.action

import android.app.Activity
import android.view.View

import com.huawei.base.R
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder

import app.accessibility.ButtonAccessibilityDelegate
import app.actions.ActionLifecycle
import app.clicks.JitterClickFilter
import app.log.Logger
import app.util.TextSizeUtil

class SearchAction(activity: Activity) : BaseCustomActionViewHolder(activity),
    ActionLifecycle {

    override fun isSupported(): Boolean {
        return true
    }
    override fun getView(): View {
        getIconView().setImageDrawable(getHostActivity().getDrawable(R.drawable.ic_search))
        getIconView().getDrawable().setAutoMirrored(true)
        getLabelView().setText(R.string.segment_button_search)
        TextSizeUtil.applyLargeFontSize(getHostActivity(), getLabelView())
        // The label is hidden from accessibility because its text becomes the action view's
        // content description below, so it is announced only once.
        getLabelView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // 设置点击事件监听器
        getActionView().setOnClickListener(object : JitterClickFilter() {
            override fun onSingleTap() {
                Logger.logInfo("SearchAction", "SearchAction Clicked")
                getClickAction()?.invoke()
            }
        })

        getActionView().contentDescription = getLabelView().getText()

        // Ends setup in the disabled state, which lasts until onStop is called.
        onStart()
        return getActionView()
    }

    /**
     * Disables the button and its accessibility delegate, and dims both views to 0.4 alpha.
     */
    override fun onStart() {
        getActionView().isEnabled = false
        getActionView().setAccessibilityDelegate(ButtonAccessibilityDelegate(false))
        getIconView().alpha = 0.4f
        getLabelView().alpha = 0.4f
    }

    override fun onStop() {
        getActionView().isEnabled = true
        getActionView().setAccessibilityDelegate(ButtonAccessibilityDelegate(true))
        getIconView().alpha = 1.0f
        getLabelView().alpha = 1.0f
    }
}
