/*
 * Fills a dictionary-style detail panel for a text translation result, covering basic explanations
 * with phonetics, example sentences, web explanations, similar words and related phrases. bind is
 * the single entry point: it first makes every section visible, then each section setter clears
 * its container, inflates one row per entry and hides the section's title and container when it
 * has nothing to show. Row layouts switch to e-ink variants when ProductUtils.isEinkProduct()
 * returns true. In each section the last row's bottom margin is set to zero, so the list ends
 * flush with its container. The view lookups are lazy and cached, so the same holder can be bound
 * again to new results.
 */
package com.huawei.ixbeto.texttranslate

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.log.Logger
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import java.util.Locale

/**
 * Viewholder for textTranslate extraInfo view
 *
 * @param extraInfoView parent view
 * @param inflater view inflater
 *
 */
class TextTranslateExtraInfoViewHolder(private val extraInfoView: View, private val inflater: LayoutInflater) {
    companion object {
        private const val TAG = "TextTranslateExtraInfoViewHolder"
    }

    /**
     * Each view reference is looked up in extraInfoView on first access and then cached for the
     * holder's lifetime, so extraInfoView must already contain all of these ids when bind first
     * runs.
     */
    private val basicExplainTitle: TextView by lazy {
        extraInfoView.findViewById(R.id.basic_explain_title)
    }

    private val ukPhonetic: TextView by lazy {
        extraInfoView.findViewById(R.id.uk_phonetic)
    }

    private val usPhonetic: TextView by lazy {
        extraInfoView.findViewById(R.id.us_phonetic)
    }

    private val ukPhoneticContent: LinearLayout by lazy {
        extraInfoView.findViewById(R.id.uk_phonetic_content)
    }

    private val usPhoneticContent: LinearLayout by lazy {
        extraInfoView.findViewById(R.id.us_phonetic_content)
    }

    /**
     * This row shows only when neither a UK nor a US phonetic is present; setBasicPhonetic applies
     * that rule.
     */
    private val dictPhoneticContent: LinearLayout by lazy {
        extraInfoView.findViewById(R.id.dict_phonetic_content)
    }
    private val dictPhonetic: TextView by lazy {
        extraInfoView.findViewById(R.id.dict_phonetic)
    }

    private val basicExplainContainer: LinearLayout by lazy {
        extraInfoView.findViewById(R.id.basic_explain_container)
    }

    private val sentenceExampleTitle: TextView by lazy {
        extraInfoView.findViewById(R.id.sentence_example_title)
    }

    private val sentenceExampleContainer: LinearLayout by lazy {
        extraInfoView.findViewById(R.id.sentence_example_container)
    }

    private val webExplainTitle: TextView by lazy {
        extraInfoView.findViewById(R.id.web_explain_title)
    }

    private val webExplainContainer: LinearLayout by lazy {
        extraInfoView.findViewById(R.id.web_explain_container)
    }

    private val similarWordsTitle: TextView by lazy {
        extraInfoView.findViewById(R.id.similar_words_title)
    }

    private val similarWordsContainer: LinearLayout by lazy {
        extraInfoView.findViewById(R.id.similar_words_container)
    }

    private val phrasesTitle: TextView by lazy {
        extraInfoView.findViewById(R.id.related_phrases_title)
    }

    private val phrasesContainer: LinearLayout by lazy {
        extraInfoView.findViewById(R.id.related_phrases_container)
    }

    /**
     * bind TextTranslateResult data to view
     *
     * @param result result data to be bound
     */
    fun bind(result: TextTranslateResult) {
        // The id check only logs, and binding goes on with whatever view was passed in.
        if (extraInfoView.id != R.id.text_extra_info_container) {
            Logger.error(TAG, "ExtraInfoView is error, please check!")
        }
        // This must run first, because the setters below only ever hide views and never show them.
        // Without this reset, a section hidden for an earlier empty result would stay hidden after
        // binding a result that has data.
        showAllViews()
        setBasicExplain(result)
        setExampleSentences(result)
        setWebExplain(result)
        setSimilarWords(result)
        setPhrases(result)
    }

    private fun showAllViews() {
        basicExplainTitle.visibility = View.VISIBLE
        dictPhoneticContent.visibility = View.VISIBLE
        ukPhoneticContent.visibility = View.VISIBLE
        usPhoneticContent.visibility = View.VISIBLE
        sentenceExampleTitle.visibility = View.VISIBLE
        sentenceExampleContainer.visibility = View.VISIBLE
        webExplainTitle.visibility = View.VISIBLE
        webExplainContainer.visibility = View.VISIBLE
        similarWordsTitle.visibility = View.VISIBLE
        similarWordsContainer.visibility = View.VISIBLE
        phrasesTitle.visibility = View.VISIBLE
        phrasesContainer.visibility = View.VISIBLE
    }

    private fun setBasicExplain(result: TextTranslateResult) {
        Logger.info(TAG, "setBasicExplain")
        // The title hides when basic explains are null or isValid() is false. The container itself
        // is not hidden here, so any explain rows or word-form row present are still added below.
        if (result.getBasicExplains()?.isValid() != true) {
            basicExplainTitle.visibility = View.GONE
        }
        setBasicPhonetic(result)

        // Clearing first keeps rows from an earlier bind from piling up.
        basicExplainContainer.removeAllViews()
        result.getBasicExplains()?.basicExplains?.forEach { explainItem ->
            val itemView = createBasicExplainView(explainItem)
            basicExplainContainer.addView(itemView)
        }

        // The word-form row, when present, is appended after all explain rows, so it is always the
        // last child.
        val adjWfsView = createAdjWfsView(result.getBasicExplains()?.adjWfsInfos)
        if (adjWfsView != null) {
            basicExplainContainer.addView(adjWfsView)
        }

        // Every child comes from createBasicExplainView or createAdjWfsView, which inflate the
        // same layouts, so the last child always has explain_item_detail. Example: two explains
        // plus a word-form row give three children, and only the word-form row's detail loses its
        // bottom margin.
        if (basicExplainContainer.childCount > 0) {
            val explainDetail = basicExplainContainer.getChildAt(basicExplainContainer.childCount - 1)
                .findViewById<TextView>(R.id.explain_item_detail)

            val itemDetailLayoutParams = explainDetail.layoutParams
            // The type check skips the change when the detail's params are not LinearLayout
            // params, and then the margin is left as inflated.
            if (itemDetailLayoutParams is LinearLayout.LayoutParams) {
                itemDetailLayoutParams.bottomMargin = 0
                explainDetail.layoutParams = itemDetailLayoutParams
            }
        }
    }

    private fun createBasicExplainView(result: TextTranslateResult.BasicWordExplainContent): View {
        // Inflating with a null root means the item root's own layout_ attributes are ignored, and
        // addView later supplies default params. The params of views inside the item are
        // unaffected.
        val itemView = if (ProductUtils.isEinkProduct()) {
            inflater.inflate(R.layout.eink_item_basic_explain, null)
        } else {
            inflater.inflate(R.layout.item_basic_explain, null)
        }
        val explainTitle = itemView.findViewById<TextView>(R.id.explain_item_title)
        val explainDetail = itemView.findViewById<TextView>(R.id.explain_item_detail)
        // A null or empty part of speech hides the title, so the explanation stands alone.
        if (TextUtils.isEmpty(result.partOfSpeech)) {
            explainTitle.visibility = View.GONE
        } else {
            explainTitle.text = result.partOfSpeech
        }
        explainDetail.text = result.wordExplain
        return itemView
    }

    private fun createAdjWfsView(adjWfsInfos: List<TextTranslateResult.AdjWfsContent>?): View? {
        // A null list counts as empty, and returning null means no row is added.
        val adjWfsCount: Int = adjWfsInfos?.size ?: 0
        if (adjWfsCount == 0) {
            return null
        }
        var wfsString = ""
        // Entries become "[name] value", separated by two spaces with none after the last. For
        // example, entries (a, 1) and (b, 2) give "[a] 1  [b] 2". Locale.ROOT keeps the formatting
        // independent of the device locale.
        adjWfsInfos?.forEachIndexed { index, adjWfsItem ->
            wfsString += String.format(Locale.ROOT, "[%s] %s", adjWfsItem.name, adjWfsItem.value)
            if (index < adjWfsCount - 1) {
                wfsString += "  "
            }
        }
        val itemView = if (ProductUtils.isEinkProduct()) {
            inflater.inflate(R.layout.eink_item_basic_explain, null)
        } else {
            inflater.inflate(R.layout.item_basic_explain, null)
        }
        val explainTitle = itemView.findViewById<TextView>(R.id.explain_item_title)
        val explainDetail = itemView.findViewById<TextView>(R.id.explain_item_detail)
        // The title is always hidden, because this row reuses the explain layout and shows only
        // the joined string.
        explainTitle.visibility = View.GONE
        explainDetail.text = wfsString

        return itemView
    }

    private fun setBasicPhonetic(result: TextTranslateResult) {
        Logger.info(TAG, "setBasicPhonetic")
        // This relies on showAllViews having made all three rows visible. A UK or US phonetic
        // hides the generic dict row, and a missing one hides its own row, so the dict row
        // survives only when both are empty and dictPhonetic is not. Example: UK "x", US empty and
        // dict "y" leave only the UK row visible.
        if (!TextUtils.isEmpty(result.getBasicExplains()?.ukPhonetic)) {
            ukPhonetic.text = result.getBasicExplains()?.ukPhonetic
            dictPhoneticContent.visibility = View.GONE
        } else {
            ukPhoneticContent.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(result.getBasicExplains()?.usPhonetic)) {
            usPhonetic.text = result.getBasicExplains()?.usPhonetic
            dictPhoneticContent.visibility = View.GONE
        } else {
            usPhoneticContent.visibility = View.GONE
        }

        // The text is set even when an earlier branch already hid the row, in which case it is not
        // seen.
        if (!TextUtils.isEmpty(result.getBasicExplains()?.dictPhonetic)) {
            dictPhonetic.text = result.getBasicExplains()?.dictPhonetic
        } else {
            dictPhoneticContent.visibility = View.GONE
        }
    }

    private fun setWebExplain(result: TextTranslateResult) {
        Logger.info(TAG, "setWebExplain")
        webExplainContainer.removeAllViews()
        // The count is computed once and reused to find the last row for the margin rule.
        val webExplainCount: Int = result.getWebExplains()?.size ?: 0
        // Hiding here does not return early; with zero entries the loop below simply adds nothing.
        if (webExplainCount == 0) {
            webExplainTitle.visibility = View.GONE
            webExplainContainer.visibility = View.GONE
        }
        result.getWebExplains()?.forEachIndexed { index, webExplainItem ->
            val itemView = if (ProductUtils.isEinkProduct()) {
                inflater.inflate(R.layout.eink_item_web_explain, null)
            } else {
                inflater.inflate(R.layout.item_web_explain, null)
            }
            val webExplainKey = itemView.findViewById<TextView>(R.id.web_explain_key)
            val webExplainValue = itemView.findViewById<TextView>(R.id.web_explain_value)
            webExplainKey.text = webExplainItem.key

            // Values are joined with "; " and no trailing separator, so ["a", "b", "c"] gives "a;
            // b; c", and an empty values list gives an empty string.
            var valuesString = ""
            webExplainItem.values.forEachIndexed { pos, string ->
                valuesString += string
                if (pos < webExplainItem.values.size - 1) {
                    valuesString += "; "
                }
            }
            webExplainValue.text = valuesString

            val itemDetailLayoutParams = webExplainValue.layoutParams
            // Only the last web row's value loses its bottom margin, so rows keep their spacing
            // between each other but not after the final one. Example: with three entries, only
            // index 2 matches webExplainCount - 1.
            if (index == webExplainCount - 1 && itemDetailLayoutParams is LinearLayout.LayoutParams) {
                itemDetailLayoutParams.bottomMargin = 0
                webExplainValue.layoutParams = itemDetailLayoutParams
            }

            webExplainContainer.addView(itemView)
        }
    }

    private fun setExampleSentences(result: TextTranslateResult) {
        sentenceExampleContainer.removeAllViews()
        val sentenceCount: Int = result.getExampleSentences()?.size ?: 0
        if (sentenceCount == 0) {
            sentenceExampleTitle.visibility = View.GONE
            sentenceExampleContainer.visibility = View.GONE
        }

        result.getExampleSentences()?.forEachIndexed { index, sentenceItem ->
            val itemView = if (ProductUtils.isEinkProduct()) {
                inflater.inflate(R.layout.eink_item_sentence_example, null)
            } else {
                inflater.inflate(R.layout.item_sentence_example, null)
            }
            val sentenceExample = itemView.findViewById<TextView>(R.id.sentence_item_sentence)
            val sentenceTranslation = itemView.findViewById<TextView>(R.id.sentence_item_translation)
            // sentenceFormat is parsed as HTML, so its tags become styled spans in the sentence
            // text, while sentenceTrans is shown as plain text. The Html.fromHtml overload with
            // flags needs API level 24 or later.
            var spannable = Html.fromHtml(sentenceItem.sentenceFormat, Html.FROM_HTML_MODE_LEGACY)
            sentenceExample.text = spannable
            sentenceTranslation.text = sentenceItem.sentenceTrans

            val itemDetailLayoutParams = sentenceTranslation.layoutParams
            // This follows the same last-row rule as web explanations, with the translation view
            // carrying the margin that is zeroed.
            if (index == sentenceCount - 1 && itemDetailLayoutParams is LinearLayout.LayoutParams) {
                itemDetailLayoutParams.bottomMargin = 0
                sentenceTranslation.layoutParams = itemDetailLayoutParams
            }

            sentenceExampleContainer.addView(itemView)
        }
    }

    private fun setSimilarWords(result: TextTranslateResult) {
        Logger.info(TAG, "setSimilarWords")
        similarWordsContainer.removeAllViews()
        val similarWordsCount: Int = result.getSynonyms()?.size ?: 0
        if (similarWordsCount == 0) {
            similarWordsTitle.visibility = View.GONE
            similarWordsContainer.visibility = View.GONE
        }
        // Each synonym row shows the part of speech, the words joined with "; " in the same way as
        // web explanation values, and a translation.
        result.getSynonyms()?.forEachIndexed { index, synonymItem ->
            val itemView = if (ProductUtils.isEinkProduct()) {
                inflater.inflate(R.layout.eink_item_similar_word, null)
            } else {
                inflater.inflate(R.layout.item_similar_word, null)
            }
            val similarWordPos = itemView.findViewById<TextView>(R.id.similar_word_pos)
            val similarWords = itemView.findViewById<TextView>(R.id.similar_words)
            val similarWordTranslation = itemView.findViewById<TextView>(R.id.similar_word_translation)

            similarWordPos.text = synonymItem.partOfSpeech
            similarWordTranslation.text = synonymItem.translation

            var wordsStr = ""
            synonymItem.words.forEachIndexed { pos, string ->
                wordsStr += string
                if (pos < synonymItem.words.size - 1) {
                    wordsStr += "; "
                }
            }
            similarWords.text = wordsStr

            // Here the margin rule is applied to the words view rather than to the translation,
            // unlike the sentence and phrase sections.
            val itemDetailLayoutParams = similarWords.layoutParams
            if (index == similarWordsCount - 1 && itemDetailLayoutParams is LinearLayout.LayoutParams) {
                itemDetailLayoutParams.bottomMargin = 0
                similarWords.layoutParams = itemDetailLayoutParams
            }
            similarWordsContainer.addView(itemView)
        }
    }

    private fun setPhrases(result: TextTranslateResult) {
        Logger.info(TAG, "setPhrases")
        phrasesContainer.removeAllViews()
        val phrasesCount: Int = result.getPhrases()?.size ?: 0
        if (phrasesCount == 0) {
            phrasesTitle.visibility = View.GONE
            phrasesContainer.visibility = View.GONE
        }
        result.getPhrases()?.forEachIndexed { index, phraseItem ->
            val itemView = if (ProductUtils.isEinkProduct()) {
                inflater.inflate(R.layout.eink_item_relate_phrase, null)
            } else {
                inflater.inflate(R.layout.item_relate_phrase, null)
            }
            val phraseWord = itemView.findViewById<TextView>(R.id.phrase_word)
            val phraseTranslation = itemView.findViewById<TextView>(R.id.phrase_translation)
            phraseWord.text = phraseItem.phrase
            phraseTranslation.text = phraseItem.translation

            val itemDetailLayoutParams = phraseTranslation.layoutParams
            // Only the last phrase's translation loses its bottom margin. For a null or empty
            // phrase list, the title and container stay hidden and no row is added.
            if (index == phrasesCount - 1 && itemDetailLayoutParams is LinearLayout.LayoutParams) {
                itemDetailLayoutParams.bottomMargin = 0
                phraseTranslation.layoutParams = itemDetailLayoutParams
            }

            phrasesContainer.addView(itemView)
        }
    }
}
