package app.bubble

/**
 * Unlike BubblePresenter, show here has no default direction or overlap value.
 */
interface BubbleWidget {
    /**
     * 获取气泡展示状态
     *
     * @return true 表示气泡正在展示，false 表示气泡未展示
     */
    fun isShowing(): Boolean

    /**
     * 隐藏气泡
     */
    fun hide()

    /**
     * 展示气泡
     */
    fun show(direction: Int, isOverlap: Boolean)
}
