package app.shared.base.ui.widget.segment.model

import app.segment.card.model.Card2

/**
 * A plain text chip of the segment card: its label is the text it shows.
 */
class TextCard(text: String) : Card2() {
    init {
        label = text
    }
}
