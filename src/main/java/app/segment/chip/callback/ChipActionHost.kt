package app.segment.chip.callback

import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder

/**
 * Chip state exposed to listeners; both callback setters accept null.
 */
interface ChipActionHost {
    fun setOnCancel(callback: (() -> Unit)?)

    fun setOnSelect(callback: (() -> Unit)?)

    fun isChecked(): Boolean

    val selectWordsCount : Int

    val footerActionList: MutableList<BaseCustomActionViewHolder>?

    val allWordsCount : Int
}
