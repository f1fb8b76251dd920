package app.ixbeto.sheet

/**
 * Lets a sheet read and change its own height and drag behaviour.
 */
interface SheetCallback {
    /**
     * 更新 Sheet 高度。
     */
    fun updateHeight(height: Int)

    /**
     * 控制是否可拖动。
     */
    fun setDraggable(enabled: Boolean)

    /** 设置展开状态。 */
    fun setExpandable(expandable: Boolean)

    /** 设置最大高度。 */
    fun setMaxHeight(height: Int)

    /** 获取当前高度。 */
    fun getHeight(): Int
}
