/*
 * Supplies fixed lists of language codes for translation targets and origins.
 */
package app.language

class DefaultSupportLanguage : SupportLanguage {
    override fun getTargetLanguages(): List<String> {
        return listOf(
            "zh",
            "en",
            "ja",
            "ko",
            "es",
            "fr",
            "ru",
            "it",
            "de",
            "pt"
        )
    }

    override fun getOriginLanguages(): List<String> {
        // The extra first entry here puts each shared code one index later than in the target
        // list. For example, zh is 1 here and 0 there.
        return listOf(
            "auto",
            "zh",
            "en",
            "ja",
            "ko",
            "es",
            "fr",
            "ru",
            "it",
            "de",
            "pt"
        )
    }
}
