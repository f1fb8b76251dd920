/*
 * Data holders for selectable regions, each with outline points, text, status and a mutable marked
 * flag.
 */
package app.ocr.select

import android.graphics.Point

data class TextSelectRectInfo(
    val infos: List<SelectRectInfo>
) {
    data class SelectRectInfo(
        val points: List<Point>,
        val text: String,
        val status: Int,
        var isMarked: Boolean = false,
    )
}
