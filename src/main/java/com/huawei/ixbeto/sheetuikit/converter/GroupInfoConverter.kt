package com.huawei.ixbeto.sheetuikit.converter

import android.content.Context
import app.chip.factory.ChipKoinHolder
import app.marker.SearchMarker
import app.segment.card.model.LabeledCard
import app.segment.card.model.CardBase
import app.shared.base.ui.widget.segment.model.TextCard
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.DefaultChipSpacing
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class GroupInfoConverter : KoinComponent {
    private val chipKoinHolder: ChipKoinHolder by inject()
    private val searchMarker: SearchMarker by inject()
    private val chipSpacing: DefaultChipSpacing by inject()

    /**
     * A chip list is valid when one of its cards shows text.
     */
    fun isValid(cards: List<CardBase>): Boolean = cards.any { it is LabeledCard && it.label.isNotBlank() }

    /**
     * One text card a line, in the lines' order.
     */
    fun convertLines(lines: List<OcrTextResult.LineInfo>): List<CardBase> = lines.map { TextCard(it.text) }

    /**
     * Splits each text card into word chips; other cards stay as they are. With the special chip
     * rules, each special text (an NLP entity's text) found in a card stays one chip, so that it can
     * be bound to its entity type.
     */
    fun convertChips(
        context: Context,
        cards: List<CardBase>,
        specialTexts: List<String>,
        needSpecialChipRules: Boolean
    ): MutableList<CardBase> {
        val special = if (needSpecialChipRules) specialTexts.filter { it.isNotEmpty() } else emptyList()
        val result = mutableListOf<CardBase>()
        cards.forEach { card ->
            if (card is LabeledCard) splitText(context, card.label, special, result) else result.add(card)
        }
        return result
    }

    private fun splitText(context: Context, text: String, special: List<String>, result: MutableList<CardBase>) {
        var start = 0
        while (start < text.length) {
            // The first special text from start on; of two at the same place, the longer.
            var hitIndex = -1
            var hit = ""
            special.forEach {
                val index = text.indexOf(it, start)
                if (index >= 0 && (hitIndex < 0 || index < hitIndex || (index == hitIndex && it.length > hit.length))) {
                    hitIndex = index
                    hit = it
                }
            }
            val end = if (hitIndex < 0) text.length else hitIndex
            chipSpacing.split(text.substring(start, end), context, null, false).forEach { result.add(TextCard(it)) }
            if (hitIndex < 0) return
            result.add(TextCard(hit))
            start = hitIndex + hit.length
        }
    }

    /**
     * Zero-argument function that wraps the captured context as Koin injection parameters; each
     * invoke builds a new ParametersHolder for the resolve.
     */
    private class MatchingMapLocationChipContent(private val context: Context) : Lambda<ParametersHolder>(0), () -> ParametersHolder {
        override fun invoke(): ParametersHolder {
            return parametersOf(context)
        }
    }
}
