package com.huawei.hag.abilitykit.proguard

/**
 * One entry of the settings screen, bound to the preference under its key.
 */
interface PreferenceSwitch {
    /**
     * Finds the entry's preference on the screen and listens to it.
     */
    fun initPreference()

    /**
     * Whether the entry is taken off the screen.
     */
    fun isAvailable(): Boolean

    fun getKey(): String

    /**
     * Brings the shown state up to date each time the screen comes back; entries without a state
     * have nothing to do.
     */
    fun refreshStatus() {
    }

    /**
     * Takes over the state that the voice assistant keeps for this switch; entries that the
     * assistant does not keep have nothing to do.
     */
    fun syncSwitchState() {
    }

    fun release() {
    }
}
