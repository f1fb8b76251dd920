/*
 * Maps NLP chip results onto OCR word positions. convertNlpResult parses the NLP string and flags
 * whether a contact card is needed. The chip handler then turns filtered OCR groups into chip
 * contents. calculateNlpPoints finds each chip's text in the OCR lines and records the matching
 * word runs with their corner points. All matches go into one insertion-ordered map shared across
 * chips, and a run is added only when it does not overlap a run already recorded on the same line,
 * so earlier chips win.
 */
package com.huawei.ixbeto.immersive

import android.content.Context
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.ChipContent
import com.huawei.hag.abilitykit.proguard.GroupRectInfo
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.ixbeto.hitouchcommon.common.nlp.NlpDetail
import com.huawei.ixbeto.reporter.TextDetectBigDataReporterImpl
import com.huawei.ixbeto.sheetuikit.converter.GroupInfoConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.handler.ChipSpecialTypesHandlerImpl
import com.huawei.scanner.basicmodule.util.basic.GsonUtils

class AllNlpConvetor {
    /**
     * Created on first use and reused for every later conversion.
     */
    private val groupInfoConverter by lazy { GroupInfoConverter() }

    fun calculateNlpPoints(
        ocrResult: List<OcrTextResult.LineInfo>,
        chipContentList: List<ChipContent>
    ): Map<OcrTextResult.NluInfo, ChipContent> {
        Logger.debug("AllNlpConvetor", "calculateNlpPointList " + chipContentList.size)
        // LinkedHashMap keeps acceptance order: chip order, then line order, then start word.
        val map = LinkedHashMap<OcrTextResult.NluInfo, ChipContent>()
        for (chipContent in chipContentList) {
            processChipContent(ocrResult, map, chipContent)
        }
        return map
    }

    private fun processChipContent(
        list: List<OcrTextResult.LineInfo>,
        map: MutableMap<OcrTextResult.NluInfo, ChipContent>,
        chipContent: ChipContent
    ) {
        // An empty text would be contained in every line, so it is dropped before any search.
        if (chipContent.text.length == 0) {
            return
        }
        // A chip without an entity is still matched, with an empty type on its NluInfo.
        val entityType = chipContent.entity?.type ?: ""
        matchChipWords(list, chipContent, map, entityType)
    }

    // Matches are recorded in recordMap; the returned list stays empty.
    private fun matchChipWords(
        ocrResult: List<OcrTextResult.LineInfo>,
        chipContent: ChipContent,
        recordMap: MutableMap<OcrTextResult.NluInfo, ChipContent>,
        entityType: String
    ): List<OcrTextResult.NluInfo> {
        val nluInfos = ArrayList<OcrTextResult.NluInfo>()
        val text = chipContent.text
        ocrResult.forEachIndexed { lineIndex, lineInfo ->
            if (lineInfo.text.contains(text)) {
                for (nluInfo in findNluInfos(text.replace(" ", ""), lineInfo, lineIndex, entityType)) {
                    // The first accepted run wins, so a later overlapping run, from this chip or a
                    // later one, is dropped.
                    if (isNonOverlapping(recordMap.keys, nluInfo)) {
                        recordMap[nluInfo] = chipContent
                    }
                }
            }
        }
        return nluInfos
    }

    /**
     * Returns an empty map when the NLP string is null or empty, when no filtered group remains,
     * or when the groups are judged invalid; otherwise it returns the located chip runs.
     */
    fun convertNlpResult(
        lines: List<OcrTextResult.LineInfo>,
        nlpString: String?,
        context: Context
    ): Map<OcrTextResult.NluInfo, ChipContent> {
        Logger.info("AllNlpConvetor", "convertor")
        if (!nlpString.isNullOrEmpty()) {
            val nlpResultBean = markContactCardRequest(NlpResultBean(nlpString))
            val types = ArrayList<String>()
            val chipTypesHandler = ChipSpecialTypesHandlerImpl(nlpResultBean, context)
            types.addAll(chipTypesHandler.getSpecialTypes())
            val groups = groupInfoConverter.convertToGroupRectInfos(lines.toMutableList())
            val filteredGroups: List<GroupRectInfo> = groupInfoConverter.filterByTypes(context, groups, types, true)
            if (!filteredGroups.isEmpty() && groupInfoConverter.isValid(filteredGroups)) {
                val items = chipTypesHandler.convertToChipContents(filteredGroups)
                val chipContents = ArrayList<ChipContent>()
                for (item in items) {
                    // Only ChipContent items are kept; any other item kinds from the handler are
                    // ignored.
                    if (item is ChipContent) {
                        chipContents.add(item)
                    }
                }
                reportNlpTexts(calculateNlpPoints(lines, chipContents))
                return calculateNlpPoints(lines, chipContents)
            }
            Logger.info("AllNlpConvetor", "nlu result is null")
            return LinkedHashMap()
        }
        Logger.info("AllNlpConvetor", "nlp string is invalid")
        return LinkedHashMap()
    }

    /**
     * A contact card is flagged when the parsed entity has any name or, with no names, any number.
     * A null detail or entity leaves the flag unset. The caller gets copyBean() of the flagged
     * bean.
     */
    private fun markContactCardRequest(nlpResultBean: NlpResultBean): NlpResultBean {
        val nlpDetail = GsonUtils.toBean(nlpResultBean.content, NlpDetail::class.java)
        val entity = if (nlpDetail != null) nlpDetail.entity else null
        if (nlpDetail != null && entity != null) {
            val names = entity.names
            if (names == null || names.isEmpty()) {
                val numbers = entity.numbers
                if (!(numbers == null || numbers.isEmpty())) {
                    Logger.info("AllNlpConvetor", "nlp result need request contact card")
                    nlpResultBean.setNeedContactCard(true)
                }
            } else {
                Logger.info("AllNlpConvetor", "nlp result need request contact card")
                nlpResultBean.setNeedContactCard(true)
            }
        }
        return nlpResultBean.copyBean()
    }

    private fun createNluInfo(
        lineIndex: Int,
        startIndex: Int,
        endIndex: Int,
        words: List<OcrTextResult.WordInfo>,
        entityType: String,
        text: String
    ): OcrTextResult.NluInfo {
        val wordInfos = ArrayList<OcrTextResult.WordInfo>()
        // The range is inclusive, so a single-word match has startIndex equal to endIndex.
        for (index in startIndex..endIndex) {
            wordInfos.add(words[index])
        }
        // The first word supplies points 0 and 3 and the last word supplies points 1 and 2. For
        // example, words 2..4 take points[0] and points[3] from word 2 and points[1] and points[2]
        // from word 4.
        val points = listOf(
            words[startIndex].points[0],
            words[endIndex].points[1],
            words[endIndex].points[2],
            words[startIndex].points[3]
        )
        return OcrTextResult.NluInfo(points, text, wordInfos, entityType, lineIndex, startIndex, endIndex)
    }

    private fun isNonOverlapping(set: Set<OcrTextResult.NluInfo>, nluInfo: OcrTextResult.NluInfo): Boolean {
        var overlapping = false
        for (existing in set) {
            // Closed word ranges on the same line overlap when each starts no later than the other
            // ends. For example, 2..4 and 4..6 share word 4, but 2..4 and 5..6 do not overlap.
            if (existing.lineIndex == nluInfo.lineIndex && existing.startWordIndex <= nluInfo.endWordIndex &&
                existing.endWordIndex >= nluInfo.startWordIndex
            ) {
                overlapping = true
            }
        }
        return !overlapping
    }

    // Collects the runs of consecutive words of the line whose concatenation equals the text.
    private fun findNluInfos(
        text: String,
        lineInfo: OcrTextResult.LineInfo,
        lineIndex: Int,
        entityType: String
    ): List<OcrTextResult.NluInfo> {
        val words = lineInfo.words
        val nluInfos = ArrayList<OcrTextResult.NluInfo>()
        val size = words.size
        // Every start word is tried, so separate occurrences in one line are all returned.
        for (start in 0 until size) {
            val builder = StringBuilder()
            var end = start
            // Extension stops once the built string is no longer a prefix of the text. For
            // example, with text "ab" and words "a","b","c", start 0 builds "a" then "ab" and
            // matches, while start 1 builds "b" and stops.
            while (text.startsWith(builder.toString()) && end < words.size) {
                builder.append(words[end].word)
                if (text == builder.toString()) {
                    nluInfos.add(createNluInfo(lineIndex, start, end, words, entityType, text))
                    // Only the shortest match from each start is kept.
                    break
                }
                end++
            }
        }
        return nluInfos
    }

    /**
     * Only the matched texts are reported, in map order, through a reporter created on each call.
     */
    private fun reportNlpTexts(nlpPointList: Map<OcrTextResult.NluInfo, ChipContent>) {
        val texts = ArrayList<String>()
        for (entry in nlpPointList.entries) {
            texts.add(entry.key.text)
        }
        TextDetectBigDataReporterImpl().reportKeywords(texts)
    }
}
