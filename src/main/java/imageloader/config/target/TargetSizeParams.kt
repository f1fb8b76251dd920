package imageloader.config.target

/**
 * 固定的宽高度
 */
class TargetSizeParams(val width: Int, val height: Int) : SizeParams()
