package com.huawei.hag.abilitykit.proguard

/**
 * The drawer's state as a sheet's controller sees it, and the moves it may ask for.
 */
interface SheetStateListener {
    val currentState: Int

    fun expand()

    fun collapse()
}
