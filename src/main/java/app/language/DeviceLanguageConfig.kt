/*
 * Holds two fixed lists, language codes and device model names, read as-is.
 */
package app.language

class DeviceLanguageConfig {
    val supportedLanguages: List<String> = listOf("zh", "en", "ja", "ko", "es",
            "fr", "ru", "pt", "de", "it")

    val modelList: List<String> = listOf("PAL-AL00", "DHF-AL00", "ALT-AL00", "ALT-AL10",
            "TWH_AL10")
}
