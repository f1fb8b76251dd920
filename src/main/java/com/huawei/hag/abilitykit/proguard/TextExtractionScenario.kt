package com.huawei.hag.abilitykit.proguard

/**
 * Text extraction, for the apps of the text extraction list.
 */
class TextExtractionScenario : Scenario() {
    override fun priority(): Int = 1
}
