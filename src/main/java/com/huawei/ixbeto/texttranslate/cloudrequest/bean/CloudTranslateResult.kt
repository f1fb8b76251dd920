/*
 * Models the reply of a cloud translation request: an outer result with message id, error code and
 * message, plus a nested TranslateResultInfo holding the query, languages, translated text, speech
 * links and dictionary detail. Every field is nullable, so readers must null-check each level.
 */
package com.huawei.ixbeto.texttranslate.cloudrequest.bean

import com.huawei.ixbeto.hitouchcommon.common.bean.CommonCloudResult

data class CloudTranslateResult(
    val messageId: String?,
    val errorCode: String?,
    val errorMsg: String?,
    val result: TranslateResultInfo?
) : CommonCloudResult() {
    /**
     * Generated equals and hashCode compare the Array properties by reference, so two instances
     * with equal array contents are still unequal.
     */
    data class TranslateResultInfo(
        val query: String?,
        val queryLanguage: String?,
        val dstLanguage: String?,
        val dictQuery: Boolean?,
        val basic: BasicInfo?,
        val dst: String?,
        val queryTtsUrl: String?,
        val dstTtsUrl: String?,
        val webExplain: Array<WebExplain>?,
        val exampleSentences: Array<ExampleSentence>?,
        val phrases: Array<PhrasesInfo>?,
        val dictLink: DictLink?
    )

    data class BasicInfo(
        val phonetic: String?,
        val usPhonetic: String?,
        val ukPhonetic: String?,
        val usSpeakUrl: String?,
        val ukSpeakUrl: String?,
        val explains: Array<String>?,
        val wfs: Array<WfsInfo>?,
        val synonym: Array<SynonymInfo>?
    )

    data class WfsInfo(
        val name: String?,
        val value: String?
    )

    data class SynonymInfo(
        val pos: String?,
        val words: Array<String>?,
        val translation: String?
    )

    /**
     * One key maps to an array of values, so a single term can carry several renderings.
     */
    data class WebExplain(
        val key: String?,
        val value: Array<String>?
    )

    data class ExampleSentence(
        val sentence: String?,
        val sentenceEng: String?,
        val translation: String?
    )

    data class PhrasesInfo(
        val phrase: String?,
        val translation: String?
    )

    data class DictLink(
        val dict: String?,
        val webDict: String?
    )
}
