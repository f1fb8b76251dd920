/*
 * Contract for a host of selectable chip text. It exposes selection state, word counts and both
 * the selected and the full text. It accepts nullable cancel, select and animation-start
 * callbacks, and takes footer action config, icon, reporter and maximum scroll height settings.
 */
package app.segment.chip.callback

import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.base.ui.widget.segmentcardview.api.SegmentCardButtonDataReporter

interface ChipActionHost {
    fun setOnCancel(callback: (() -> Unit)?)

    fun setOnSelect(callback: (() -> Unit)?)

    fun isChecked(): Boolean

    fun getSelectWordsCount(): Int

    fun getFooterActionList(): List<BaseCustomActionViewHolder>?

    fun getAllWordsCount(): Int

    fun getAllWordsText(): List<String>

    fun getSelectText(): List<String>

    fun isRegionSelect(): Boolean

    fun setRegionSelect(select: Boolean)

    fun setAnimationStartCallback(callback: (() -> Unit)?)

    fun setFooterActionConfig(config: ActionListProvider)

    fun setIcon(resId: Int)

    fun setReporter(segmentCardButtonDataReporter: SegmentCardButtonDataReporter)

    fun setScrollViewMaxHeight(height: Int)
}
