package app.segment.chip.callback

/**
 * chip监听
 */
interface ChipActionListener {
    /**
     * 设置监听器
     */
    fun setListener(host : ChipActionHost)

    /**
     * 取消
     */
    fun onDismiss()
    /**
     * 修改可见性
     */
    fun setVisible(visible : Boolean)
    /**
     * 刷新
     */
    fun refresh()
    /**
     * 按选中状态更新底部操作
     */
    fun updateFooterStatus()
}
