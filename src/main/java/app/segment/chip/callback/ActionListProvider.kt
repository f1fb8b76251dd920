/*
 * Supplies a mutable footer action list that may be null.
 */
package app.segment.chip.callback

import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder

/**
 * Action 列表
 */
interface ActionListProvider {
    val footerActionList : MutableList<BaseCustomActionViewHolder>?
}
