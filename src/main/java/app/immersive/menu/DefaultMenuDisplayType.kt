/*
 * Menu state that is displayable exactly when isNeedHideAllMenu is true; hideMenuDelayTime is
 * ignored by that check.
 */
package app.immersive.menu

data class DefaultMenuDisplayType(
     val isNeedHideAllMenu: Boolean = true,
     val hideMenuDelayTime: Long? = null
) : MenuDisplayType {
    override fun isDisplayable(): Boolean {
        return isNeedHideAllMenu;
    }
}
