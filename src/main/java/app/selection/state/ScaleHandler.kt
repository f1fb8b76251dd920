package app.selection.state

/**
 * 缩放处理器接口，处理所有涉及到scale的操作
 */
interface ScaleHandler {
    /**
     * 处理缩放操作
     *
     * @param scale 当前缩放比例
     */
    fun applyScale(scale: Float)

    /**
     * 检查当前点是否在处理范围内
     *
     * @param x 触摸点x坐标
     * @param y 触摸点y坐标
     * @return 如果点在处理范围内返回true
     */
    fun isInBounds(x: Float, y: Float): Boolean
}
