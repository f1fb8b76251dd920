package com.huawei.hag.abilitykit.proguard

/**
 * One switch of the recommendation settings screen, bound to the preference under its key.
 */
interface RecommendSwitch {
    val key: String

    /**
     * Finds the switch's preference on the screen and listens to its changes.
     */
    fun bindPreference()

    /**
     * Whether the switch is to be taken off the screen.
     */
    fun isNeedBlock(): Boolean

    /**
     * Brings the switch up to date each time the screen comes back.
     */
    fun release()
}
