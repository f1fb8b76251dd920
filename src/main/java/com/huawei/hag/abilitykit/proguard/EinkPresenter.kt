package com.huawei.hag.abilitykit.proguard

/**
 * Reports how a selection sent to the text translation went (0 not text, 1 selected, 2 failed).
 */
interface EinkPresenter {
    fun reportSelect(cardInput: CardInput?, result: Int, sourceType: String)
}
