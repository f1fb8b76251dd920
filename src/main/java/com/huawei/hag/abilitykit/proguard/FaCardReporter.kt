package com.huawei.hag.abilitykit.proguard

import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView

/**
 * Reports the service cards' stages (stage "0" the kit's set-up, "1" the cards' loading, with the
 * kit's result code) and the clicks on a card.
 */
interface FaCardReporter {
    fun report(stage: String, code: Int, sessionId: String)

    fun reportClick(view: AbilityKitCardView, source: String)
}
