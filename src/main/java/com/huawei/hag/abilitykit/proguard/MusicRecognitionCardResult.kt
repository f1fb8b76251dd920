package com.huawei.hag.abilitykit.proguard

/**
 * The music recognition cards as the float window's start gives them (JSON, read by Gson).
 */
class MusicRecognitionCardResult {
    val results: List<Result?>? = null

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
