/*
 * Extension helpers turn a user's word selection over OCR lines into either the selected text or a
 * trimmed result. Each entry point reads the first and last selected items as (line, word) pairs
 * and checks them against the line and word lists before indexing. updateSelectedResult edits a
 * copy from RectUtils.copyResult, while getSelectedText reads the receiver. Multi-line text is
 * built through getTextBetweenLines and appendLinePrefix, which map each line's prefixId to a
 * separator.
 */
package app.ocr.select

import app.log.Logger
import app.ocr.RectUtils
import app.textselect.UserSelectionInfo
import com.huawei.common.bean.ocr.OcrTextResult
import java.util.Optional
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * Returns null when the copy fails or either endpoint is out of range. Otherwise it returns the
 * copy after RectUtils.clearLinesOutsideRange, with the endpoint lines trimmed to the selected
 * words and their corner points moved to those words.
 */
fun OcrTextResult.updateSelectedResult(userSelectionInfo: UserSelectionInfo): OcrTextResult? {
    val items = userSelectionInfo.getSelectedItems()
    val startLineIndex = items.first().line
    val startWordIndex = items.first().word
    val endLineIndex = items.last().line
    val endWordIndex = items.last().word
    val copyOptional: Optional<OcrTextResult> = RectUtils.copyResult(this)
    if (!copyOptional.isPresent) {
        return null
    }
    val to = copyOptional.get()
    val sourceLines = to.lines
    if (!RectUtils.inBounds(startLineIndex, sourceLines.size) || !RectUtils.inBounds(endLineIndex, sourceLines.size)) {
        return null
    }
    if (!RectUtils.inBounds(startWordIndex, sourceLines[startLineIndex].words.size)) {
        return null
    }
    if (!RectUtils.inBounds(endWordIndex, sourceLines[endLineIndex].words.size)) {
        return null
    }
    RectUtils.clearLinesOutsideRange(startLineIndex, endLineIndex, to)
    var start = sourceLines[startLineIndex]
    var end = sourceLines[endLineIndex]
    // On one line, start and end are the same LineInfo, so both get the words from startWordIndex
    // to endWordIndex. Across lines, the first line keeps its words from the start word onward and
    // the last keeps its words up to the end word.
    if (startLineIndex == endLineIndex) {
        start.text = getTextRange(start, startWordIndex, endWordIndex)
        end.text = getTextRange(start, startWordIndex, endWordIndex)
    } else {
        start.text = getTextRange(start, startWordIndex, start.words.size - 1)
        end.text = getTextRange(end, 0, endWordIndex)
    }
    updateSelectionPoints(startWordIndex, start, endWordIndex, end)
    return to
}

/**
 * Returns an empty string if any endpoint is out of range. isNewOcr chooses how multi-line
 * selections are joined: with per-line prefix separators via getTextBetweenLines, or with
 * RectUtils.joinLineTexts and joinWords.
 */
fun OcrTextResult.getSelectedText(userSelectionInfo: UserSelectionInfo, isNewOcr: Boolean): String {
    val items = userSelectionInfo.getSelectedItems()
    val lineIdxStart = items.first().line
    val wordIdxStart = items.first().word
    val lineIdxEnd = items.last().line
    val wordIdxEnd = items.last().word

    if (!RectUtils.inBounds(lineIdxStart, lines.size) || !RectUtils.inBounds(lineIdxEnd, lines.size)) {
        return ""
    }
    if (!RectUtils.inBounds(wordIdxStart, lines[lineIdxStart].words.size)) {
        return ""
    }
    if (!RectUtils.inBounds(wordIdxEnd, lines[lineIdxEnd].words.size)) {
        return ""
    }
    val selectedText = StringBuilder()
    val firstLine = lines[lineIdxStart]
    if (lineIdxStart == lineIdxEnd) {
        selectedText.append(getTextRange(firstLine, wordIdxStart, wordIdxEnd))
    } else {
        if (isNewOcr) {
            val topString = getTextRange(firstLine, wordIdxStart, firstLine.words.size - 1)
            val lastLine = lines[lineIdxEnd]
            val bottomString = getTextRange(lastLine, 0, wordIdxEnd)
            // The last line's prefixId decides the separator placed before bottomString.
            return getTextBetweenLines(topString, bottomString, lineIdxStart, lineIdxEnd, lastLine.prefixId)
        } else {
            val topString = getTextRange(firstLine, wordIdxStart, firstLine.words.size - 1)
            Logger.debug(
                "OcrTextResultExt",
                "topString: $topString")
            val middleString = RectUtils.joinLineTexts(lineIdxStart, lineIdxEnd, lines)
            Logger.debug(
                "OcrTextResultExt",
                "middleString: $middleString")
            val bottomString = getTextRange(lines[lineIdxEnd], 0, wordIdxEnd)
            Logger.debug(
                "OcrTextResultExt",
                "bottomString: $bottomString")
            selectedText.append(RectUtils.joinWords(topString, middleString.toString(), bottomString))
        }
    }
    return selectedText.toString()
}

fun OcrTextResult.getTextBetweenLines(startString: String, bottomString: String, lineIdxStart: Int, lineIdxEnd: Int, selectedLastLinePrefix: String?): String {
    var start = lineIdxStart
    var end = lineIdxEnd
    if (start > end) {
        val temp = start
        start = end
        end = temp
    }
    var sIdx = start
    sIdx = max(0, sIdx)
    sIdx += 1
    val eIdx = min(end, lines.size)
    val content = StringBuffer("")
    content.append(startString)
    if (sIdx < lines.size && eIdx >= 0) {
        while (sIdx < eIdx) {
            val prefixId = lines[sIdx].prefixId ?: ""
            appendLinePrefix(prefixId, content)
            content.append(lines[sIdx].text)
            sIdx++
        }
    }
    appendLinePrefix(selectedLastLinePrefix ?: "", content)
    content.append(bottomString)
    return content.toString()
}

/**
 * Maps prefixId to a separator: 0 gives a newline, 1 a space then a newline, 2 a space, and 3 a
 * space only when the buffer ends in an ASCII letter. Any other value adds nothing.
 */
fun OcrTextResult.appendLinePrefix(prefixId: String, text: StringBuffer) {
    when (prefixId) {
        "0" -> {
            text.append('\n')
        }
        "1" -> {
            text.append(" ")
            text.append('\n')
        }
        "2" -> {
            text.append(" ")
        }
        "3" -> {
            if (text.isNotEmpty() && containsLetters(text.last().toString())) {
                text.append(" ")
            }
        }
        else -> {
            // no space
        }
    }
}

/**
 * True when the string holds at least one ASCII letter; the pattern is compiled on every call.
 */
fun containsLetters(str: String): Boolean {
    val pattern = Pattern.compile("[a-zA-Z]")
    val matcher = pattern.matcher(str)
    return matcher.find()
}

/**
 * Reversed indices are swapped and logged as an error before RectUtils.getSubString extracts the
 * range, so callers may pass the endpoints in either order.
 */
fun getTextRange(
    line: OcrTextResult.LineInfo,
    startIndex: Int,
    endIndex: Int
): String {
    var startIdx = startIndex
    var endIdx = endIndex
    if (startIdx > endIdx) {
        Logger.error("OcrTextResultExt", "index error, perform switch")
        val temp = startIdx
        startIdx = endIdx
        endIdx = temp
    }
    var text = RectUtils.getSubString(line, startIdx, endIdx)
    return "" + text
}

/**
 * Returns an empty string when endIndex is not below the text length or startIndex is negative. A
 * prefix is added only when the range starts at 0: a platform line separator for 0 and 1, a tab
 * for 2, and for 3 a space if the text begins with an ASCII letter.
 */
fun OcrTextResult.LineInfo.getLineTextWithPrefix(startIndex: Int, endIndex: Int): String {
    if (endIndex >= text.length || startIndex < 0) {
        Logger.error("OcrTextResultExt", "end index exceed length limit")
        return ""
    }
    val result = StringBuilder()
    if (startIndex == 0 && prefixId != null) {
        when (prefixId) {
            "0" -> {
                result.append(System.lineSeparator())
            }
            "1" -> {
                result.append(System.lineSeparator())
            }
            "2" -> {
                result.append("\t")
            }
            "3" -> {
                if (text.isNotEmpty() && containsLetters(text.first().toString())) {
                    result.append(" ")
                }
            }
            else -> {
                // no prefix
            }
        }
    }
    result.append(getTextRange(this, startIndex, endIndex))
    return result.toString()
}

/**
 * Reads from a copy and returns null, logging the reason, when the copy fails, there are no lines,
 * the line is missing or has no words, or the word index is out of range.
 */
fun OcrTextResult.findSelectedWord(lineIndex: Int, wordIndex: Int): OcrTextResult.WordInfo? {
    val copyOptional = RectUtils.copyResult(this)
    if (!copyOptional.isPresent) {
        return null
    }
    val result = copyOptional.get()
    if (result.lines.isNullOrEmpty()) {
        Logger.error("OcrTextResultExt",
            "empty selected lines")
        return null
    }
    val midLine = result.lines.getOrNull(lineIndex)
    if (midLine?.words.isNullOrEmpty()) {
        Logger.error("OcrTextResultExt",
            "empty words")
        return null
    }
    val midWord = midLine?.words?.getOrNull(wordIndex)
    if (midWord == null) {
        Logger.error("OcrTextResultExt",
            "empty selected word")
        return null
    }
    return midWord
}

// update result points
fun updateSelectionPoints(start: Int, startLine: OcrTextResult.LineInfo,
                          end: Int, endLine: OcrTextResult.LineInfo
) {
    // Points 0 and 3 of the start line come from the starting word, and points 1 and 2 of the end
    // line come from the ending word. The indices are used without checks, so they must already be
    // valid and each points list needs at least four entries.
    startLine.points[0].x = startLine.words[start].points[0].x
    startLine.points[0].y = startLine.words[start].points[0].y
    startLine.points[3].x = startLine.words[start].points[3].x
    startLine.points[3].y = startLine.words[start].points[3].y

    endLine.points[1].x = endLine.words[end].points[1].x
    endLine.points[1].y = endLine.words[end].points[1].y
    endLine.points[2].x = endLine.words[end].points[2].x
    endLine.points[2].y = endLine.words[end].points[2].y
}
