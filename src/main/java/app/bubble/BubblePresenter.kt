package app.bubble

/**
 * 气泡展示者接口
 *
 * 定义气泡的展示和隐藏操作。
 */
interface BubblePresenter {
    /**
     * 获取标签动作标识
     *
     * @return 标签动作标识，可为 null
     */
    val tag: String?

    /**
     * 展示气泡
     *
     * @param direction 气泡展示方向
     * @param isOverlap 是否重叠
     */
    fun show(direction: Int = 0, isOverlap: Boolean = false)

    /**
     * 隐藏气泡
     */
    fun hide()

    /**
     * 触发点击事件
     *
     * @param source 点击来源标识
     */
    fun click(source: String = "click")

    /**
     * The listener that a click on the bubble goes to
     */
    fun setPresenter(presenter: BubbleActionListener)
}
