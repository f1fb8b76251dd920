package app.bubble

import android.content.Context

/**
 * BubbleConfig - 气泡配置接口
 *
 * 定义气泡的配置信息和行为属性。
 * 实现类负责提供气泡的标题、位置、大小等配置信息。
 */
interface BubbleConfig {
    /**
     * 获取默认大小
     * @param context 上下文
     * @return 默认大小
     */
    fun getDefaultSize(context: Context): Int

    /**
     * 是否可拖动
     * @return true 表示可拖动，false 表示不可拖动
     */
    val isDraggable: Boolean

    /**
     * 气泡标题
     * @return 标题文本，可为 null
     */
    val title: String?

    /**
     * 是否可见
     * @return true 表示可见，false 表示不可见
     */
    val isVisible: Boolean

    /**
     * 是否展开
     * @return true 表示展开，false 表示折叠
     */
    val isExpanded: Boolean

    /**
     * 是否启用
     * @return true 表示启用，false 表示禁用
     */
    val isEnabled: Boolean

    /**
     * 气泡位置
     * @return 位置值，可为 null
     */
    val position: Int?
}
