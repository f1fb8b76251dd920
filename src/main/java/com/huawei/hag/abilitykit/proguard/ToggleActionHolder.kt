package com.huawei.hag.abilitykit.proguard

/**
 * A sheet footer action that the e-ink result display disables while there is no translation.
 */
interface ToggleActionHolder {
    fun enable()

    fun disable()
}
