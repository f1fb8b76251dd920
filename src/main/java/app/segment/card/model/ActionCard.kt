/*
 * Labeled card model holding optional chip info and an action binder.
 */
package app.segment.card.model

import app.chip.factory.ChipBinder

class ActionCard : LabeledCard() {
    var info: ChipCardInfo? = null

    var action : ChipBinder? = null
}
