/*
 * Splits a raw dictionary explanation into a two-element list holding a part-of-speech prefix and
 * the meaning. It tries a fixed list of prefixes in order, and a null input gives two empty
 * strings.
 */
package com.huawei.ixbeto.texttranslate.cloudrequest.bean

/**
 * 从单词词义解释中提取词性和内容
 *
 */
object WordPosSplitUtil {
    /**
     * The first prefix that matches wins. Each prefix keeps its trailing dot, so "vt." text is not
     * caught by "v.".
     */
    private val WORD_POS_KEYS = arrayListOf(
        "n.",
        "pron.",
        "adj.",
        "adv.",
        "v.",
        "vt.",
        "vi.",
        "aux.",
        "num.",
        "art.",
        "prep.",
        "conj.",
        "int.",
        "abbr."
    )

    /**
     * 拆分单词解释成【词性】和【词义】
     *
     * @param explainRaw 单词词义解释原文，比如 "n.苹果"
     * @return 返回一个列表，index 0 为词性，比如 "n."；index 1 为词义，比如 "苹果"
     */
    fun splitExplainIntoPosAndValue(explainRaw: String?): List<String> {
        explainRaw ?: return arrayListOf("", "")
        for (key in WORD_POS_KEYS) {
            if (explainRaw.startsWith(key)) {
                // For example, "vt. 吃" yields ["vt.", "吃"], with the space trimmed.
                val posValue = explainRaw.substringAfter(key).trim()
                return arrayListOf(key, posValue)
            }
        }
        // With no match the whole text is returned untrimmed, paired with an empty part of speech.
        return arrayListOf("", explainRaw)
    }
}
