/*
 * Common check that every menu state implements to tell whether its menu may be shown.
 */
package app.immersive.menu

interface MenuDisplayType{
    fun isDisplayable(): Boolean
}
