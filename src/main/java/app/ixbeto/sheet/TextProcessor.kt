/*
 * Contract mapping an origin string to a translated string; its empty companion object gives
 * callers a place for extension members.
 */
package app.ixbeto.sheet

interface TextProcessor {
    fun translate(originText: String): String

    companion object
}
