package com.huawei.hag.abilitykit.proguard

/**
 * A card view that follows the page it is shown on: shown, hidden and destroyed with it.
 */
interface FragmentObserverView {
    fun onShown()

    fun onHidden()

    fun onDestroy()
}
