package imageloader.config.target

/**
 * 圆角配置
 */
sealed class TransformParams
