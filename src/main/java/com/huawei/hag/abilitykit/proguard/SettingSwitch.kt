package com.huawei.hag.abilitykit.proguard

/**
 * One switch of a settings page, bound to the preference under its key.
 */
interface SettingSwitch {
    val key: String

    fun initPreference()

    /**
     * Whether the switch is taken off the page.
     */
    fun isHidden(): Boolean

    /**
     * Brings the shown state up to date each time the page comes back.
     */
    fun refresh()
}
