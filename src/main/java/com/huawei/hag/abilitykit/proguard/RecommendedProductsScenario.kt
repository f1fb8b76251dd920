package com.huawei.hag.abilitykit.proguard

/**
 * Recommended products, for the apps of both shopping lists.
 */
class RecommendedProductsScenario : Scenario() {
    override fun priority(): Int = 2
}
