/*
 * Carries the sizes, safe margins, colors and stroke widths used for text selection. The
 * background maximum sizes are mutable, and `TextSelectController` overwrites them with the
 * bitmap's size before use.
 */
package app.selection.model

data class TextSelectConfig(
    var backgroundMaxWidth: Int,
    var backgroundMaxHeight: Int,
    var offsetTop: Int = 0,
    var offsetLeft: Int = 0,
    val handWidth: Int,
    val handHeight: Int,
    val safeTop: Int,
    val safeBottom: Int,
    val unselectedTextColor: Int,
    val selectedTextColor: Int,
    val handLineColor: Int,
    val handLineWidth: Float,
    val markTextColor: Int,
    val markTextWidth: Float = 2f,
    var isLongPicture: Boolean = false,
)
