package app.mask

/**
 * Mask test configs
 *
 * @param unselectedTextColor unselected text color
 * @param selectedTextColor selected text color
 * @param backgroundMaxHeight background max height
 * @param backgroundMaxWidth background max width
 * @param handLineColor hand line color
 * @param handLineWidth hand line width
 * @param firstDarkLayerColor firstDarkLayerColor
 * @param secondDarkLayerColor secondDarkLayerColor
 * @param isLongClickMode isLongClickMode
 */
data class MaskSelectConfig(
    val unselectedTextColor: Int,
    val selectedTextColor: Int,
    val backgroundMaxWidth: Int,
    val backgroundMaxHeight: Int,
    val handLineColor: Int,
    val handLineWidth: Float,
    val firstDarkLayerColor: Int?,
    val secondDarkLayerColor: Int?,
    val isLongClickMode: Boolean = false,
    val markTextColor: Int? = null,
    val markTextWidth: Float = 2f,
    val isMarkMode: Boolean = false
)
