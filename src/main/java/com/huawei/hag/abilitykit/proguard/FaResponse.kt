package com.huawei.hag.abilitykit.proguard

/**
 * The cloud's answer to music recognition's card request: the song cards, or none.
 */
class FaResponse(val faData: MusicRecognitionCardResult? = null)
