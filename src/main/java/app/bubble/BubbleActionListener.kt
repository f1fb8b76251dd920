package app.bubble

import android.content.Context

/**
 * BubbleActionListener - 气泡动作监听器接口
 *
 * 用于处理气泡的动作和事件。
 */
interface BubbleActionListener {
    /**
     * 处理气泡动作事件
     *
     * @param context Android Context 对象
     * @param tag 动作标签
     * @param source 来源标识
     */
    fun onAction(context: Context, tag: String, source: String)
}
