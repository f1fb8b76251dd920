package app.shared.base.ui.widget.segment.model

import app.segment.card.model.LabeledCard

/**
 * A plain text chip of the segment card: its label is the text it shows.
 */
class TextCard(text: String) : LabeledCard() {
    init {
        label = text
    }
}
