package app.util

/**
 * Emptiness check and number parsing for texts that may be null or malformed.
 */
object StringUtil2 {
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str.isNullOrEmpty()

    /**
     * The number that [str] holds, or 0 when it holds none.
     */
    @JvmStatic
    fun parseNumber(str: String): Long = str.trim().toLongOrNull() ?: 0L
}
