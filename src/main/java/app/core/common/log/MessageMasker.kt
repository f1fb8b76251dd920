package app.core.common.log

/**
 * Masks a message before it goes to the log: every digit becomes '*', so numbers such as ids,
 * tokens or addresses in exception messages are not written out. A null message gives "null".
 */
object MessageMasker {
    private val DIGITS = Regex("[0-9]")

    @JvmStatic
    fun mask(message: String?): String {
        return message?.replace(DIGITS, "*") ?: "null"
    }
}
