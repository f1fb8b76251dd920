package app.util

import java.security.MessageDigest

/**
 * String checks and digests shared by the utilities.
 */
object StringUtil {
    private const val SHA_256 = "SHA-256"

    @JvmStatic
    fun isNullOrEmpty(str: String?): Boolean = str.isNullOrEmpty()

    /**
     * SHA-256 of [str] as lower-case hex; "" for a null or empty input.
     */
    @JvmStatic
    fun toSha(str: String?): String {
        if (str.isNullOrEmpty()) {
            return ""
        }
        return MessageDigest.getInstance(SHA_256).digest(str.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    // Emptiness check and number parsing for texts that may be null or malformed.
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str.isNullOrEmpty()

    /**
     * The number that [str] holds, or 0 when it holds none.
     */
    @JvmStatic
    fun parseNumber(str: String): Long = str.trim().toLongOrNull() ?: 0L
}
