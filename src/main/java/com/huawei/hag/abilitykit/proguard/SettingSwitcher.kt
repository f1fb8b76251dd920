package com.huawei.hag.abilitykit.proguard

/**
 * A switch of the settings screen that the voice assistant also keeps a state for.
 */
interface SettingSwitcher {
    /**
     * Finds the switch's preferences on the screen and listens to them.
     */
    fun bindPreferences()

    fun isEntryHidden(): Boolean

    /**
     * Takes over the state that the voice assistant keeps.
     */
    fun syncSwitchState()

    /**
     * Brings the shown state up to date each time the screen comes back.
     */
    fun refreshSwitchState()
}
