package com.huawei.hag.abilitykit.proguard

/**
 * A card that takes the special chip types of the text page's NLP result.
 */
interface SpecialChipsAware {
    fun setChipTypesHandler(handler: ServiceCardPresenterSource?)
}
