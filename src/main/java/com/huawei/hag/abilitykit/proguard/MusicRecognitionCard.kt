package com.huawei.hag.abilitykit.proguard

/**
 * One card of the music recognition window: the card app's bundle, ability and module, and the
 * card's source (its form and preview picture).
 */
data class MusicRecognitionCard(
    val bundleName: String,
    val abilityName: String,
    val moduleName: String,
    val cardInfo: CardSourceInfo
) {
    val packageName: String
        get() = bundleName

    /**
     * The result's artist, the second field of a cloud result.
     */
    val artist: String
        get() = abilityName
}
