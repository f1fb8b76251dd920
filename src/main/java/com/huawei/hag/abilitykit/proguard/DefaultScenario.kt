package com.huawei.hag.abilitykit.proguard

/**
 * Every other app: the privacy check.
 */
class DefaultScenario : Scenario() {
    override fun priority(): Int = 3
}
