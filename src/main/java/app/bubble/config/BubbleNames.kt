package app.bubble.config

/**
 * 气泡 Koin 名称接口
 *
 * 定义气泡在 Koin 作用域和依赖注入中使用的标识符。
 */
interface BubbleNames {
    /**
     * Widget 名称
     */
    val widgetName: String


    /**
     * 作用域名称
     */
    val scopeName: String

    /**
     * 限定符名称
     * 用作 Koin 的 named 限定符
     */
    val qualifier: String
}
