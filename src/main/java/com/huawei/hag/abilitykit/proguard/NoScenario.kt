package com.huawei.hag.abilitykit.proguard

/**
 * No scenario: the screenshot is not handled.
 */
class NoScenario : Scenario() {
    override fun priority(): Int = Integer.MAX_VALUE
}
