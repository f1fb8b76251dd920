package com.huawei.hag.abilitykit.proguard

/**
 * A sheet's controller that follows the drawer's state through the listener it is given.
 */
interface StateAwareFragment {
    fun setStateListener(listener: SheetStateListener)
}
