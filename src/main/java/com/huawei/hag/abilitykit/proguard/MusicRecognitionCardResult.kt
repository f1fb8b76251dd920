package com.huawei.hag.abilitykit.proguard

/**
 * The music recognition cards as the float window's start gives them (JSON, read by Gson).
 */
class MusicRecognitionCardResult {
    val results: List<Result?>? = null

    /**
     * The cards, as the card request logs them (not a JSON field).
     */
    val messages: List<Result?>?
        get() = results

    /**
     * Valid when it holds a card.
     */
    fun isValid(): Boolean = !results.isNullOrEmpty()

    class Result {
        val title: String? = null
        val artist: String? = null
        val album: String? = null
        val detail: Detail? = null
    }

    class Detail {
        val lyrics: String? = null
        val url: String? = null
        val coverUrl: String? = null
        val id: String = ""
    }
}
