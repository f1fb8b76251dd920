package imageloader.config.target

// 四个角各自的圆角
class CornerRadiiParams(
    val topLeft: Float,
    val topRight: Float,
    val bottomRight: Float,
    val bottomLeft: Float
) : TransformParams()
