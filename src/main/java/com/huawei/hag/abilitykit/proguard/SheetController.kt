package com.huawei.hag.abilitykit.proguard

/**
 * The result sheet as a card sees it: hides it (then runs the action) and tells whether the user
 * selects a region of the screen.
 */
interface SheetController {
    fun hide(action: (() -> Unit)?)

    fun isRegionSelectMode(): Boolean
}
