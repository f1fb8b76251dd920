package com.huawei.hag.abilitykit.proguard

/**
 * A switch that takes over the personalisation state the voice assistant keeps.
 */
interface PersonalizeStateSync {
    fun syncPersonalizeState()
}
