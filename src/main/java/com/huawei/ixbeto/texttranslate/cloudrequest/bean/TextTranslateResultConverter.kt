/*
 * Turns a cloud translation response into a TextTranslateResult. A null response, or any error
 * code other than "0", gives an empty default result. Otherwise the origin and target texts are
 * copied and each dictionary section goes through its own helper. Each helper maps nullable cloud
 * entries to content objects, replaces missing strings with "", and drops entries whose isValid()
 * is false. It returns null when the source array or block is null. Explanations are split into
 * part of speech and meaning by WordPosSplitUtil.
 */
package com.huawei.ixbeto.texttranslate.cloudrequest.bean

import android.text.TextUtils
import app.log.Logger

/**
 * 文本翻译结果实体对象转换器
 * 将【服务器返回的翻译结果】转换为【文本翻译结果】
 *
 */
internal class TextTranslateResultConverter {
    fun convertCloudResultToTextResult(cloudTranslateResult: CloudTranslateResult?): TextTranslateResult {
        // TextUtils.equals compares by content and treats a null errorCode as unequal to "0", so a
        // missing code counts as a failure.
        if (cloudTranslateResult == null || !TextUtils.equals(cloudTranslateResult.errorCode, CLOUD_SUCCESS_CODE)
        ) {
            Logger.error(TAG, "cloud result error: ${cloudTranslateResult?.errorCode}, ${cloudTranslateResult?.errorMsg}")
            // On failure the caller gets a default-constructed result, not null.
            return TextTranslateResult()
        }

        val result = TextTranslateResult()
        val resultInfo = cloudTranslateResult.result
        val origin = TextTranslateResult.LanguageContent(
            resultInfo?.query,
            resultInfo?.queryLanguage,
            resultInfo?.queryTtsUrl
        )
        result.setOrigin(origin)

        val target = TextTranslateResult.LanguageContent(
            resultInfo?.dst,
            resultInfo?.dstLanguage,
            resultInfo?.dstTtsUrl
        )
        result.setTarget(target)

        // A missing dictQuery flag is treated as false.
        result.setWord(resultInfo?.dictQuery ?: false)
        result.setBasicExplains(convertBasicExplain(resultInfo?.basic))
        result.setExampleSentences(convertExampleSentences(resultInfo?.exampleSentences))
        result.setWebExplains(convertWebExplain(resultInfo?.webExplain))
        // Synonyms are read from inside the basic block, so they are null whenever basic is null.
        result.setSynonyms(convertSynonym(resultInfo?.basic?.synonym))
        result.setPhrases(convertPhrase(resultInfo?.phrases))
        return result
    }

    internal fun convertBasicExplain(
        basicInfo: CloudTranslateResult.BasicInfo?
    ): TextTranslateResult.BasicExplainContent? {
        // A null basic block gives null, not an empty explanation object.
        basicInfo ?: return null
        // When wfs is null this list stays null rather than empty, unlike the explains list below.
        val adjWfsContentList = basicInfo.wfs?.map {
            TextTranslateResult.AdjWfsContent(
                it?.name ?: "",
                it?.value ?: ""
            )
        }?.filter { it.isValid() } // 过滤非法变形内容

        val explainsList = basicInfo.explains?.map {
            // For example, "adj.红色的" becomes part of speech "adj." with meaning "红色的". Text
            // without a known prefix gets "" as its part of speech.
            val posAndValue = WordPosSplitUtil.splitExplainIntoPosAndValue(it)
            TextTranslateResult.BasicWordExplainContent(posAndValue[0], posAndValue[1])
        } ?: emptyList()

        val explains = explainsList.filter { it.isValid() } // 过滤非法词性内容
        return TextTranslateResult.BasicExplainContent(
            basicInfo.phonetic,
            basicInfo.usPhonetic,
            basicInfo.usSpeakUrl,
            basicInfo.ukPhonetic,
            basicInfo.ukSpeakUrl,
            explains,
            adjWfsContentList
        )
    }

    internal fun convertExampleSentences(
        exampleSentenceInfos: Array<out CloudTranslateResult.ExampleSentence?>?
    ): List<TextTranslateResult.ExampleSentenceContent>? {
        return exampleSentenceInfos?.map {
            TextTranslateResult.ExampleSentenceContent(
                it?.sentence ?: "",
                it?.sentenceEng ?: "",
                it?.translation ?: ""
            )
        }?.filter { it.isValid() } // 过滤非法例句内容
    }

    internal fun convertWebExplain(
        webExplainInfos: Array<out CloudTranslateResult.WebExplain?>?
    ): List<TextTranslateResult.WebExplainContent>? {
        return webExplainInfos?.map {
            val key = it?.key ?: ""
            // Null and empty words are removed here, so an entry may reach the validity filter
            // with an empty value list.
            val value = (it?.value?.toList() ?: emptyList()).map { word -> word ?: "" }.filter { word ->
                word.isNotEmpty()
            }
            TextTranslateResult.WebExplainContent(
                key,
                value
            )
        }?.filter { it.isValid() } // 过滤非法网络释义内容
    }

    internal fun convertSynonym(
        synonymInfoArray: Array<out CloudTranslateResult.SynonymInfo?>?
    ): List<TextTranslateResult.SynonymContent>? {
        return synonymInfoArray?.map {
            val pos = it?.pos ?: ""
            // Null and empty words are dropped the same way before the synonym entry is validated.
            val words = (it?.words?.toList() ?: emptyList()).map { word -> word ?: "" }.filter { word ->
                word.isNotEmpty()
            }
            TextTranslateResult.SynonymContent(
                pos,
                words,
                it?.translation ?: ""
            )
        }?.filter { it.isValid() } // 过滤非法同义词内容
    }

    internal fun convertPhrase(
        phraseInfos: Array<out CloudTranslateResult.PhrasesInfo?>?
    ): List<TextTranslateResult.PhraseContent>? {
        return phraseInfos?.map {
            TextTranslateResult.PhraseContent(
                it?.phrase ?: "", it?.translation ?: ""
            )
        }?.filter { it.isValid() } // 过滤非法短语内容
    }

    companion object {
        /**
         * The error code is compared as a string, so a numeric-looking code such as "00" does not
         * count as success.
         */
        private const val CLOUD_SUCCESS_CODE = "0"
        private const val TAG = "TextTranslateResultConverter"
    }
}
