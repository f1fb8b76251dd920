/*
 * Extends Selectable with selection control; updateSelection's action defaults to null when
 * omitted.
 */
package app.selection.state

/**
 * 可选择目标，继承此接口的目标可以作为一个选区处理。
 */
interface SelectableTarget : Selectable {
    fun setSelected(selected: Boolean)
    fun clearSelection()
    fun updateSelection(selectionInfo: SelectionInfo, selectionAction: SelectionAction? = null)
}
