/*
 * Holds one parsed text-translation response: the origin and target text plus optional dictionary
 * extras (basic explanations, web explanations, synonyms, phrases, example sentences) and a word
 * flag. Callers fill it through setters and read it back through getters. isValid checks only the
 * core translation pair, while isExtraInfoValid reports whether at least one extra section can be
 * shown. Each nested content type has its own isValid, and the outer checks combine them. A list
 * section counts only when it is non-empty and every element passes.
 */
package com.huawei.ixbeto.texttranslate.cloudrequest.bean

import android.text.TextUtils

class TextTranslateResult {
    private var origin: LanguageContent? = null
    private var target: LanguageContent? = null
    private var basicExplains: BasicExplainContent? = null
    private var webExplains: List<WebExplainContent>? = null
    private var synonyms: List<SynonymContent>? = null
    private var phrases: List<PhraseContent>? = null
    private var exampleSentences: List<ExampleSentenceContent>? = null
    private var isWord = false

    /**
     * True only when both origin and target are set and each has non-empty text and language.
     * speakUrl plays no part.
     */
    fun isValid(): Boolean {
        return origin?.isValid() == true && target?.isValid() == true
    }

    /**
     * One passing section is enough: a null basicExplains with a single valid phrase list still
     * returns true. The || chain stops at the first section that passes.
     */
    fun isExtraInfoValid(): Boolean {
        return (basicExplains?.isValid() ?: false) ||
                isExampleSentencesValid() ||
                isWebExplainsValid() ||
                isSynonymsValid() ||
                isPhrasesValid()
    }

    /**
     * A null or empty list gives false. Otherwise one invalid sentence makes the whole section
     * invalid rather than being skipped. The three helpers below follow the same rule.
     */
    private fun isExampleSentencesValid(): Boolean {
        return if (null != exampleSentences && !exampleSentences!!.isEmpty()) {
            exampleSentences!!.all { it.isValid() }
        } else false
    }

    private fun isWebExplainsValid(): Boolean {
        return if (null != webExplains && !webExplains!!.isEmpty()) {
            webExplains!!.all { it.isValid() }
        } else false
    }

    private fun isSynonymsValid(): Boolean {
        return if (null != synonyms && !synonyms!!.isEmpty()) {
            synonyms!!.all { it.isValid() }
        } else false
    }

    private fun isPhrasesValid(): Boolean {
        return if (null != phrases && !phrases!!.isEmpty()) {
            phrases!!.all { it.isValid() }
        } else false
    }

    fun setOrigin(origin: LanguageContent?) {
        this.origin = origin
    }

    fun getOrigin(): LanguageContent? {
        return origin
    }

    fun setTarget(target: LanguageContent?) {
        this.target = target
    }

    fun getTarget(): LanguageContent? {
        return target
    }

    fun setPhrases(phrases: List<PhraseContent>?) {
        this.phrases = phrases
    }

    fun getPhrases(): List<PhraseContent>? {
        return phrases
    }

    fun setBasicExplains(basicExplains: BasicExplainContent?) {
        this.basicExplains = basicExplains
    }

    fun getBasicExplains(): BasicExplainContent? {
        return basicExplains
    }

    fun setWebExplains(webExplains: List<WebExplainContent>?) {
        this.webExplains = webExplains
    }

    fun getWebExplains(): List<WebExplainContent>? {
        return webExplains
    }

    fun setSynonyms(synonyms: List<SynonymContent>?) {
        this.synonyms = synonyms
    }

    fun getSynonyms(): List<SynonymContent>? {
        return synonyms
    }

    fun setExampleSentences(exampleSentences: List<ExampleSentenceContent>?) {
        this.exampleSentences = exampleSentences
    }

    fun getExampleSentences(): List<ExampleSentenceContent>? {
        return exampleSentences
    }

    /**
     * No validity check in this class reads this flag.
     */
    fun setWord(word: Boolean) {
        isWord = word
    }

    fun isWord(): Boolean {
        return isWord
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one in text or language fails the
     * check.
     */
    data class LanguageContent(val text: String?, val language: String?, val speakUrl: String?) {
        fun isValid(): Boolean {
            return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(language)
        }
    }

    data class BasicExplainContent(
        val dictPhonetic: String?,
        val usPhonetic: String?,
        val usSpeakUrl: String?,
        val ukPhonetic: String?,
        val ukSpeakUrl: String?,
        val basicExplains: List<BasicWordExplainContent>,
        val adjWfsInfos: List<AdjWfsContent>?
    ) {
        /**
         * Only the explanation list decides the result. Phonetics, speak URLs and adjWfsInfos are
         * not checked, and an empty list gives false.
         */
        fun isValid(): Boolean {
            return if (basicExplains.isNullOrEmpty()) {
                false
            } else {
                basicExplains.all { it.isValid() }
            }
        }
    }

    data class BasicWordExplainContent(val partOfSpeech: String, val wordExplain: String) {
        /**
         * An empty partOfSpeech still passes, because only the explanation text is required.
         */
        fun isValid(): Boolean {
            return wordExplain.isNotEmpty()
        }
    }

    data class AdjWfsContent(val name: String, val value: String) {
        fun isValid(): Boolean {
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)
        }
    }

    data class WebExplainContent(val key: String, val values: List<String>) {
        /**
         * Only the first value is inspected: ["a", ""] passes while ["", "b"] fails. The non-empty
         * test runs first, so values[0] never indexes an empty list.
         */
        fun isValid(): Boolean {
            return !TextUtils.isEmpty(key) && !values.isNullOrEmpty() && !TextUtils.isEmpty(values[0])
        }
    }

    data class SynonymContent(
        val partOfSpeech: String,
        val words: List<String>,
        val translation: String
    ) {

        /**
         * Same first-element rule as WebExplainContent: words must be non-empty with a non-empty
         * first entry, and both partOfSpeech and translation are required.
         */
        fun isValid(): Boolean {
            return !TextUtils.isEmpty(partOfSpeech) &&
                    !words.isNullOrEmpty() &&
                    !TextUtils.isEmpty(words[0]) &&
                    !TextUtils.isEmpty(translation)
        }
    }

    data class PhraseContent(val phrase: String, val translation: String) {
        fun isValid(): Boolean {
            return !TextUtils.isEmpty(phrase) && !TextUtils.isEmpty(translation)
        }
    }

    /**
     * All three strings must be non-empty for the sentence to count.
     */
    data class ExampleSentenceContent(val sentence: String, val sentenceFormat: String, val sentenceTrans: String) {
        fun isValid(): Boolean {
            return !TextUtils.isEmpty(sentence) && !TextUtils.isEmpty(sentenceFormat) && !TextUtils.isEmpty(sentenceTrans)
        }
    }
}
