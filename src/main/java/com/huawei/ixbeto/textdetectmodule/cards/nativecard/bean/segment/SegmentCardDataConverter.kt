/*
 * Builds SegmentNativeCardData, a segment card, from one of two inputs. The first is raw text plus
 * optional OCR lines, where the word list comes from the injected nlpAdapter's split. The second
 * is a JSON string whose "wordSeg" object carries a "words" array. The two raw-text converters
 * differ only in whether needSpecialChipRules is set. The JSON path falls back to a card with no
 * words on empty or malformed input, and such a card reports isValid false.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment

import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.DefaultChipSpacing
import app.log.Logger
import android.text.TextUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * convert segment card
 */
class SegmentCardDataConverter: KoinComponent {

    companion object {
        private const val TAG = "SegmentCardDataConverter"
    }

    private val nlpAdapter: DefaultChipSpacing by inject()

    /**
     * Turns the "words" array into strings using each element's toString, so {"words":["a",1]}
     * gives ["a","1"]. A missing key or a non-array value throws JSONException, which is logged
     * and turned into an empty list.
     */
    private fun getWordList(json: JSONObject): List<String> {
        return try {
            var wordList = listOf<String>()
            val wordsArray = json.getJSONArray("words")
            val length = wordsArray.length()
            for (index in 0 until length) {
                wordList = wordList + wordsArray[index].toString()
            }
            wordList
        } catch (e: JSONException) {
            Logger.e(TAG, "getWordList exception")
            listOf()
        }
    }

    fun convertToNormalNativeData(rawData: String, lines: List<OcrTextResult.LineInfo>?): SegmentNativeCardData {
        return SegmentNativeCardData().apply {
            words = nlpAdapter.split(rawData, BaseAppUtil.getContext(), null, false)
            this.lines = lines
        }
    }

    fun convertToSpecialNativeData(rawData: String, lines: List<OcrTextResult.LineInfo>?): SegmentNativeCardData {
        return SegmentNativeCardData().apply {
            words = nlpAdapter.split(rawData, BaseAppUtil.getContext(), null, false)
            this.lines = lines
            // This flag is the only thing that sets this overload apart from
            // convertToNormalNativeData.
            this.needSpecialChipRules = true
        }
    }

    fun convertToSpecialNativeData(wordInfo: String): SegmentNativeCardData {
        // An empty input returns a card without needSpecialChipRules set, unlike the other paths
        // through this method.
        if (TextUtils.isEmpty(wordInfo)) {
            Logger.w(TAG, "word info is null")
            return SegmentNativeCardData()
        }
        // A parse failure becomes null, so the next step falls back to its default value instead
        // of throwing.
        val jsonObject = try {
            JSONObject(wordInfo)
        } catch (e: JSONException) {
            Logger.e(TAG, "the json error")
            null
        }
        // When the input has no "wordSeg" object, the Elvis default is a SegmentNativeCardData
        // rather than a JSONObject. The type check below then skips it, and words stays empty.
        val segJson = jsonObject?.optJSONObject("wordSeg") ?: SegmentNativeCardData()
        return SegmentNativeCardData().apply {
            if (segJson is JSONObject) {
                this.words = getWordList(segJson)
            }
            // The flag is set even when no words were found.
            this.needSpecialChipRules = true
        }
    }
}
