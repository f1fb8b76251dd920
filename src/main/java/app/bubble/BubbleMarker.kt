package app.bubble

/**
 * BubbleMarker - 气泡标记接口
 *
 * 作为类型标记使用，不包含任何方法。
 */
interface BubbleMarker
