/*
 * Footer select-all toggle whose label flips between the select and unselect strings on each click
 * before the click action runs. getView starts it disabled and dimmed through setUnselected.
 * onStart and onStop both enable it, resetting the label to select or unselect respectively.
 * applyState keeps the enabled flag, opacity and accessibility delegate in step.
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

class SelectAllAction(activity: Activity) : BaseCustomActionViewHolder(activity),
    ActionLifecycle {

    override fun isSupported(): Boolean {
        return true
    }

    private fun onSelectAllClick(view: View) {
        Logger.logInfo("SelectAllAction", "Select All Clicked")
        // Compares the current label with the select string. If the label reads select it becomes
        // unselect, otherwise it becomes select, and the content description is then refreshed to
        // match.
        val isSelected: Boolean =
            getLabelView().getText() == getHostActivity().getResources().getString(R.string.chip_select)
        if (isSelected) {
            getLabelView().setText(R.string.chip_unselect)
        } else {
            getLabelView().setText(R.string.chip_select)
        }
        getActionView().contentDescription = getLabelView().getText()
        getClickAction()?.invoke()
    }

    override fun getView(): View {
        getIconView().setImageDrawable(getHostActivity().getDrawable(R.drawable.ic_public_select_all))
        getIconView().getDrawable().setAutoMirrored(true)
        getLabelView().setText(R.string.chip_select)
        TextSizeUtil.applyLargeFontSize(getHostActivity(), getLabelView())
        getLabelView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // 设置点击事件监听器
        getActionView().setOnClickListener(View.OnClickListener {
            onSelectAllClick(
                it
            )
        })
        getActionView().contentDescription = getLabelView().getText()
        getActionView().setAccessibilityDelegate(ButtonAccessibilityDelegate(true))

        // 默认无选中文字 初始化无效状态
        this.setUnselected()
        return getActionView()
    }

    fun setUnselected() {
        applyState(enabled = false, alpha = 0.4f)
    }

    /**
     * Both onStart and onStop enable the button at full opacity; they differ only in the label and
     * description they set.
     */
    override fun onStart() {
        getLabelView().setText(R.string.chip_select)
        applyState(enabled = true, alpha = 1.0f)
        getActionView().contentDescription = getLabelView().getText()
    }

    override fun onStop() {
        getLabelView().setText(R.string.chip_unselect)
        applyState(enabled = true, alpha = 1.0f)
        getActionView().contentDescription = getLabelView().getText()
    }


    /**
     * Sets the enabled state, icon and label opacity, and a delegate built from the same enabled
     * flag, so all three always agree.
     */
    fun applyState(enabled: Boolean, alpha: Float) {
        getActionView().isEnabled = enabled

        getIconView().alpha = alpha
        getLabelView().alpha = alpha
        getActionView().setAccessibilityDelegate(ButtonAccessibilityDelegate(enabled))
    }
}
