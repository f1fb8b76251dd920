/*
 * Turns OCR lines into a map from located NLU entities to their action cards. The lines' text goes
 * through NLP in one blocking call, and the chip handler turns the result into cards. Each
 * ActionCard's label is then searched for, line by line, as a run of whole words.
 */
package app.dragdrop2

import android.content.Context
import app.segment.card.model.ActionCard
import app.shared.base.ui.widget.segment.model.TextCard
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.handler.ChipSpecialTypesHandlerImpl
import com.huawei.ixbeto.textdetectmodule.processor.NlpProcessor
import d.d.k.x0.fragment.model.SelectItem
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The lines' NLU entities (the NLP over their text) as chips: each entity's place on the lines and
 * its ActionCard, built by the text page's chip handler.
 */
class NluChipFactory : KoinComponent {

    fun createChips(
        lines: List<OcrTextResult.LineInfo>,
        imagePath: String?,
        context: Context
    ): Map<OcrTextResult.NluInfo, ActionCard> {
        val chips = LinkedHashMap<OcrTextResult.NluInfo, ActionCard>()
        val text = lines.joinToString("\n") { it.text }
        // Blank text, including an empty line list, returns the empty map without calling NLP.
        if (text.isBlank()) {
            return chips
        }
        // runBlocking holds the calling thread until the NLP result arrives.
        val nlpResult = runBlocking { get<NlpProcessor>().getNlpResult(SelectItem(text, text, null)) }
        val handler = ChipSpecialTypesHandlerImpl(nlpResult, context)
        val cards = handler.bindSpecialChipTypes(handler.getNluTypes().map { TextCard(it) })
        cards.filterIsInstance<ActionCard>().forEach { card ->
            val type = card.info?.cardType ?: ""
            // Every line is searched, so a label found on several lines gives one entry per line,
            // all sharing the same card.
            lines.forEachIndexed { lineIndex, line ->
                findNluInfo(card.label.replace(" ", ""), line, lineIndex, type)?.let { chips[it] = card }
            }
        }
        return chips
    }

    // The first run of the line's words whose joined text is the entity's text.
    private fun findNluInfo(text: String, line: OcrTextResult.LineInfo, lineIndex: Int, type: String): OcrTextResult.NluInfo? {
        val words = line.words
        for (start in words.indices) {
            val builder = StringBuilder()
            for (end in start until words.size) {
                builder.append(words[end].word.replace(" ", ""))
                // Stop once the joined words stop being a prefix; label NewYork with words New,
                // York, City matches at start 0, end 1.
                if (!text.startsWith(builder.toString())) {
                    break
                }
                if (text == builder.toString()) {
                    // Combines corners 0 and 3 of the first word with corners 1 and 2 of the last
                    // word in the span.
                    val points = listOf(words[start].points[0], words[end].points[1], words[end].points[2], words[start].points[3])
                    return OcrTextResult.NluInfo(points, text, words.subList(start, end + 1), type, lineIndex, start, end, lineIndex)
                }
            }
        }
        return null
    }
}
