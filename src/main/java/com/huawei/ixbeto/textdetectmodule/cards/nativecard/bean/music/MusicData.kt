/*
 * Holds one track's display details and checks that it carries both a package name and a share
 * link.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music

data class MusicData(
    val musicTitle: String,
    val singer: String,
    val album: String,
    val time: String,
    val language: String,
    val picture: String,
    val shareUrl: String,
    val packageName: String,
    val type: String
) {
    fun isMusicUrlValid(): Boolean {
        // Whitespace-only text counts as blank, so it fails this check.
        return !packageName.isBlank()
            && !shareUrl.isBlank()
    }
}
