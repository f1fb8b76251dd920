package app.immersive.menu

import android.graphics.Point

data class TextSelectMenuDisplayType(
    val positionList: List<Point>?
) : MenuDisplayType {
    /**
     * Needs exactly two positions; a null list or any other count is not displayable.
     */
    override fun isDisplayable(): Boolean {
        return positionList?.size == 2
    }
}
