package imageloader.config.target

//单个圆角
class CornerRadiusParams(val radius: Int) : TransformParams()
