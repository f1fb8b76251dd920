/*
 * Holds a chip's card type, width, text and extra info, and compares instances by value across all
 * four fields.
 */
package app.chip.factory

class CustomChipData(
    val cardType: String,
    val width: Int,
    val text: String,
    val extraInfo: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomChipData) return false

        if (cardType != other.cardType) return false
        if (width != other.width) return false
        if (text != other.text) return false
        if (extraInfo != other.extraInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same four fields that equals compares, in declaration order with multiplier
        // 31, so equal instances always share a hash.
        var result = cardType.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + extraInfo.hashCode()
        return result
    }

    override fun toString(): String =
        "CustomChipData(cardType=$cardType, width=$width, text=$text, extraInfo=$extraInfo)"
}
