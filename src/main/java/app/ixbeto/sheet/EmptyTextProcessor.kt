/*
 * TextProcessor whose translate returns an empty string for any input.
 */
package app.ixbeto.sheet

class EmptyTextProcessor : TextProcessor {
    override fun translate(originText: String): String = ""
}
