/*
 * Keeps a group of label buttons mutually exclusive: a click marks the clicked button as selected
 * and restyles every button in the list to match its new state, using pressed colours for the
 * chosen one and a faint tint for the rest.
 */
package com.huawei.scanner.photoreporter

import android.app.Activity

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.uikit.hwbutton.widget.HwButton

/**反馈选择标签选择框
 * 1、设置多选互斥的button背景颜色变化
 *
 */
class FeedbackTypeSelector(private val activity: Activity, private val buttonList: List<HwButton>) {
    companion object {
        // button在黑暗模式下的透明度
        const val BACK_GROUND_ALPHA_BUTTON_NIGHT = 26;

        // button在白色模式下的透明度
        const val BACK_GROUND_ALPHA_BUTTON = 14;
    }

    fun onButtonClicked(clickedButton: HwButton){
        for (item in buttonList){
            // If clickedButton is not in buttonList, every button ends up unselected with the
            // unselected styling.
            if (clickedButton == item){
                item.isSelected = true
                setColorForSelectedButton(item)
            }else{
                item.isSelected = false
                setColorForUnselectedButton(item)
            }
        }
    }
    /**设置选中的button的颜色
     *
     * @param button : [HwButton] : 选中状态的button
     */
    private fun setColorForSelectedButton(button: HwButton){
        button.background = activity.getDrawable(R.drawable.shape_feedback_label_pressed)
        button.setTextColor(activity.resources.getColor(R.color.emui_text_primary_inverse))
    }

    /**设置未选中的button的颜色
     *
     * @param button : [HwButton] : 未选中的button
     */
    private fun setColorForUnselectedButton(button: HwButton){
        button.background = activity.getDrawable(R.drawable.shape_feedback_label)
        // Drawable alpha runs from 0 (clear) to 255 (opaque), so dark mode gets 26 and light mode
        // 14, both only faintly visible behind the label.
        button.background.alpha =
            if (BaseAppUtil.isDark(activity)) BACK_GROUND_ALPHA_BUTTON_NIGHT else BACK_GROUND_ALPHA_BUTTON
        button.setTextColor(activity.resources.getColor(R.color.emui_text_primary))
    }
}
