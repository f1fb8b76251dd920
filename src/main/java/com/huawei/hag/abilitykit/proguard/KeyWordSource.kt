package com.huawei.hag.abilitykit.proguard

/**
 * The cloud's keyword analysis of a text (its answer code, and the keywords found, best first),
 * which the related search asks for the keyword to search.
 */
interface KeyWordSource {
    suspend fun fetchKeyWords(text: String): KeyWordResponse

    class KeyWordResponse(val code: String, private val data: KeyWords?) {
        fun data(): KeyWords? = data
    }

    class KeyWords(private val keyWords: List<String>?) {
        fun keyWords(): List<String>? = keyWords
    }
}
