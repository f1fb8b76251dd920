/*
 * Contract for supplying the origin and target language code lists.
 */
package app.language

interface SupportLanguage {
    fun getTargetLanguages(): List<String>

    fun getOriginLanguages(): List<String>
}
