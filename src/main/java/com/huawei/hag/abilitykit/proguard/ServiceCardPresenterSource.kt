package com.huawei.hag.abilitykit.proguard

import app.segment.card.model.CardBase

/**
 * Gives the chips of a segment card their special types (phone number, e-mail, time, express...)
 * from the NLP result of the text.
 */
interface ServiceCardPresenterSource {
    fun getNluTypes(): List<String>

    fun bindSpecialChipTypes(result: List<CardBase>): MutableList<CardBase>
}
