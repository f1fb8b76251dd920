package app.info

/**
 * Links a content id, which may be null, to its timestamp.
 */
interface ContentTimestamp {

    fun getTimestamp(): Long

    fun getContentId(): String?
}
