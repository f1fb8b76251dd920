/*
 * Holds a song's details in mutable fields that start as empty text or false so they can be set
 * one at a time; it reports the song card type and is valid only when a music name is present.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class SingleSongNativeCardData : BaseNativeCardData(), Serializable {

    var id: String = ""
    var gid: String = ""
    var musicName: String = ""
    var celebrityName: String = ""
    var albumName: String = ""
    var img: String = ""
    var shareUrl: String = ""
    var packageName: String = ""
    var source: String = ""
    var hasDetail: Boolean = false
    var publishTime: String = ""
    var style: String = ""
    var language: String = ""
    var isHag: Boolean = false

    override fun isValid(): Boolean {
        // Whitespace-only names also count as blank.
        return !musicName.isBlank()
    }

    override fun getCardType(): String {
        return "song"
    }
}
