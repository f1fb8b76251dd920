package app.bubble

/**
 * BubbleTracker - 气泡跟踪器接口
 *
 * 用于跟踪和记录气泡的各种事件和用户操作。
 */
interface BubbleTracker {
    /**
     * 跟踪简单事件
     *
     * @param eventId 事件ID，用于标识不同类型的事件
     */
    fun trackEvent(eventId: String)

    /**
     * 跟踪带值事件
     *
     * @param eventId 事件ID，用于标识不同类型的事件
     * @param value 事件值，表示事件的附加数据
     */
    fun trackEventWithValue(eventId: String, value: String)
}
